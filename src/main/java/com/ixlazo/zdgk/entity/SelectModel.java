/*
 * Text field that also carries a searchKey string, such as DM_SJPP, given by Menu.
 */
package com.ixlazo.zdgk.entity;

public class SelectModel extends TextModel {
    public String searchKey;

    public SelectModel(String key, String name, String tip, String searchKey) {
        super(key, name, tip);
        this.searchKey = searchKey;
    }
}
