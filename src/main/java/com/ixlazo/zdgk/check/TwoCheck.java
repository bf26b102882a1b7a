/*
 * Passes when at least one model in the list is non-empty by TextCheck's rules; a null or empty
 * list fails.
 */
package com.ixlazo.zdgk.check;

import com.ixlazo.zdgk.entity.BaseModel;

import java.util.List;

public class TwoCheck implements Check {

    private List<BaseModel> list;

    public TwoCheck(List<BaseModel> list) {
        this.list = list;
    }

    @Override
    public boolean check() {
        boolean flag = false;

        if (list != null) {
            for (BaseModel model : list) {
                if (new TextCheck(model).check()) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    @Override
    public String errMsg() {
        // Joins the names with commas and drops the trailing one, so names A and B give "A,B"
        // followed by the fixed suffix.
        String msg = "";

        for (BaseModel item : list) {
            msg += item.name + ",";
        }

        if (msg.endsWith(",")) {
            msg = msg.substring(0, msg.length() - 1);
        }

        return msg + "至少填一项";
    }
}
