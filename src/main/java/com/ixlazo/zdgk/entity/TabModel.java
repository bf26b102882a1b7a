/*
 * Field choosing one of a fixed set of tab labels, with index starting at 0.
 */
package com.ixlazo.zdgk.entity;

import java.util.Arrays;
import java.util.Map;

public class TabModel extends BaseModel {
    public int index = 0;
    public String[] tabs;

    public TabModel(String key, String name, String[] tabs) {
        super(key, name);
        this.tabs = tabs;
    }

    @Override
    public void fill(Map map) {
        super.fill(map);
        // A filled value selects its own tab.
        int i = Arrays.asList(tabs).indexOf(value);
        if (i >= 0) index = i;
    }
}
