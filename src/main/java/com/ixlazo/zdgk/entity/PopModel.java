/*
 * Text field whose value is picked from the fixed popData options.
 */
package com.ixlazo.zdgk.entity;

public class PopModel extends TextModel {
    public String[] popData;

    public PopModel(String key, String name, String tip, String[] popData) {
        super(key, name, tip);
        this.popData = popData;
    }
}
