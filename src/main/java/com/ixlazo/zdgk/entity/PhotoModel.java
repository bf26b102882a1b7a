/*
 * Form field holding a list of photo paths; toMap and fill carry them under the fixed key "paths",
 * not a key-derived one, so two photo models in one map would share it.
 */
package com.ixlazo.zdgk.entity;

import java.util.List;
import java.util.Map;

public class PhotoModel extends BaseModel {
    public String tip;
    public List<String> paths;

    private int limit = 5;

    public PhotoModel(String key, String name, String tip) {
        super(key, name);
        this.tip = tip;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        map.put("paths", paths);
        return map;
    }

    @Override
    public void fill(Map map) {
        super.fill(map);
        paths = (List<String>) map.get("paths");
    }
}
