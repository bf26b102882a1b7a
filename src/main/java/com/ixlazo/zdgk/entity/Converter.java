/*
 * Two-way conversion contract between an object and a key-value map.
 */
package com.ixlazo.zdgk.entity;

import java.util.Map;

public interface Converter {

    public Map<String, Object> toMap();

    public void fill(Map map);
}
