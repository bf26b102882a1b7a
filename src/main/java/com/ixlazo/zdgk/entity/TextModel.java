/*
 * Text form field with a tip, a display value, an Android input type and input filters. Every
 * constructor ends in the five-argument one, and toMap and fill carry the display value next to
 * the raw value.
 */
package com.ixlazo.zdgk.entity;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;

import java.util.Map;

public class TextModel extends BaseModel {
    public String tip;
    public String showValue;
    /**
     * This initializer is always replaced, since every constructor reaches the one that assigns
     * inputType.
     */
    public int inputType = InputType.TYPE_CLASS_TEXT;
    public InputFilter[] filters;

    public TextModel(String key, String name, String tip, int limit) {
        this(key, name, tip, limit, InputType.TYPE_CLASS_TEXT);
    }

    public TextModel(String key, String name, String tip, int limit, int inputType) {
        this(key, name, tip, inputType, new InputFilter[]{new InputFilter.LengthFilter(limit)});
    }

    /**
     * The three-argument form chains to a 500-character limit and TYPE_CLASS_TEXT, applied as a
     * single LengthFilter.
     */
    public TextModel(String key, String name, String tip) {
        this(key, name, tip, 500);
    }

    public TextModel(String key, String name, String tip, int inputType, InputFilter[] filters) {
        super(key, name);
        this.tip = tip;
        this.inputType = inputType;
        this.filters = filters;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        // The display text is stored under the key plus "_showValue", for example PP_showValue for
        // key PP.
        map.put(String.format("%s_showValue", key), showValue);
        return map;
    }

    @Override
    public void fill(Map map) {
        super.fill(map);
        showValue = (String) map.get(String.format("%s_showValue", key));

        // Fall back to the raw value when no display text was stored
        if (value != null && !TextUtils.isEmpty((String) value) && TextUtils.isEmpty(showValue)) {
            showValue = (String) value;
        }
    }
}
