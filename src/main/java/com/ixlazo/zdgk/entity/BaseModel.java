package com.ixlazo.zdgk.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * One form field: key is the name sent to the server, name the label shown, value what is entered.
 */
public class BaseModel implements Converter {
    public String key;
    public String name;
    public Object value;

    public BaseModel(String key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Override
    public void fill(Map map) {
        value = map.get(key);
    }
}
