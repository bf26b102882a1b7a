/*
 * User profile returned in the login reply and cached by LoginRepository; isPolice derives a flag
 * from kz2.
 */
package com.ixlazo.zdgk.http.entity;

import android.text.TextUtils;

public class UserInfo {

    /**
     * 性别，1-男，2-女
     */
    public String xb;

    public String kl;

    /**
     * 是否是警察，为空或为2时不是
     */
    public String kz2;

    /**
     * 用户名和用户姓名
     */
    public String yhm, yhxm;

    /**
     * 身份证号
     */
    public String sfzh;

    /**
     * 手机号码
     */
    public String sjhm;

    /**
     * 所属区域
     */
    public String ssqy;

    public String zzjb;

    public String qydm;

    public String czdz;

    /**
     * 单位名称
     */
    public String dwmc;

    /**
     * True only when kz2 is non-empty and not "2"; null, "" or "2" give false, and "1" gives true.
     */
    public boolean isPolice() {
        return !TextUtils.isEmpty(kz2) && !"2".equals(kz2);
    }
}
