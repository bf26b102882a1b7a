/*
 * Passes its two strings straight to BaseModel and adds nothing else.
 */
package com.ixlazo.zdgk.entity;

public class ColorModel extends BaseModel {

    public ColorModel(String code, String name) {
        super(code, name);
    }
}
