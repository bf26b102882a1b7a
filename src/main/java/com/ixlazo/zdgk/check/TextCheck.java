/*
 * Requires the model's value to be present and non-empty, naming the field in the failure message.
 */
package com.ixlazo.zdgk.check;

import android.text.TextUtils;

import com.ixlazo.zdgk.entity.BaseModel;

public class TextCheck implements Check {

    private BaseModel model;

    public TextCheck(BaseModel model) {
        this.model = model;
    }

    @Override
    public boolean check() {
        // A String of spaces passes, while any other value is judged by its trimmed toString, so
        // whitespace alone fails there.
        if (model.value != null) {
            if (model.value instanceof String) {
                return !TextUtils.isEmpty((String) model.value);
            } else {
                return !TextUtils.isEmpty(model.value.toString().trim());
            }
        }
        return false;
    }

    @Override
    public String errMsg() {
        return model.name + "不能为空";
    }
}
