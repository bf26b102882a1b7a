/*
 * Fetches update info for this app's package name and version code from the server, and keeps a
 * per-version "don't remind me" flag in SPUtil. check reads the flag that ignoreCheck writes, and
 * both build the same key from the current version code.
 */
package com.ixlazo.zdgk.repository;

import com.ixlazo.zdgk.ZDGKApplication;
import com.ixlazo.zdgk.http.base.API;
import com.ixlazo.zdgk.http.base.ApiManager;
import com.ixlazo.zdgk.http.base.FlatMap;
import com.ixlazo.zdgk.http.entity.UpdateResult;
import com.ixlazo.zdgk.util.SPUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class CheckUpdateRepository {

    /**
     * Fetch update infos by the method.
     * GET :  "/zdgk/getAPPUpdateInfo"
     *
     * @return Observable<UpdateResult>
     */
    public Observable<UpdateResult> checkUpdate() {
        String packageName = ZDGKApplication.getContext().getPackageName();
        int appVersion = ZDGKApplication.getAppVersionCode();
        return ApiManager.getApi(API.class)
                .getAppUpdateInfo(packageName, appVersion)
                .flatMap(new FlatMap<UpdateResult>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 调用设置记录该版本不在提示
     *
     * @return true, 需要提示, false, 不用管
     */
    public boolean check() {
        // With version code 12 the key is "versionCode_12", so ignoring one version leaves the
        // flag unset for the next version code and the prompt returns.
        String key = String.format("versionCode_%d", ZDGKApplication.getAppVersionCode());
        return !SPUtil.getBoolean(key);
    }

    /**
     * 设置该版本忽略提示
     */
    public void ignoreCheck() {
        String key = String.format("versionCode_%d", ZDGKApplication.getAppVersionCode());
        SPUtil.putBoolean(key, true);
    }

}
