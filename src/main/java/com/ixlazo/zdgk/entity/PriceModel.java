/*
 * Text field that takes its input type and filters wholly from the caller, with no default length
 * limit.
 */
package com.ixlazo.zdgk.entity;

import android.text.InputFilter;

public class PriceModel extends TextModel {


    public PriceModel(String key, String name, String tip, int inputType, InputFilter[] filters) {
        super(key, name, tip, inputType, filters);
    }
}
