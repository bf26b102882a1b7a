/*
 * Requires bslx to be non-empty when zd's showValue equals the literal compared below, and zd to
 * be non-empty otherwise; both cases share one error message.
 */
package com.ixlazo.zdgk.check;

import com.ixlazo.zdgk.entity.TextModel;

public class JewelryCheck implements Check {

    private TextModel zd, bslx;

    public JewelryCheck(TextModel zd, TextModel bslx) {
        this.zd = zd;
        this.bslx = bslx;
    }

    @Override
    public boolean check() {
        if (!"宝石".equals(zd.showValue)) {
            return new TextCheck(zd).check();
        } else {
            return new TextCheck(bslx).check();
        }
    }

    @Override
    public String errMsg() {
        return "宝石类型不能为空";
    }
}
