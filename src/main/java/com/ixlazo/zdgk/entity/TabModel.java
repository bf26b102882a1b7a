package com.ixlazo.zdgk.entity;

/**
 * index starts at 0, the first entry of tabs.
 */
public class TabModel extends BaseModel {
    public int index = 0;
    public String[] tabs;

    public TabModel(String key, String name, String[] tabs) {
        super(key, name);
        this.tabs = tabs;
    }
}
