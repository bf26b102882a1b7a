/*
 * A BaseModel built with both constructor arguments null, adding nothing else.
 */
package com.ixlazo.zdgk.entity;

public class EmptyModel extends BaseModel {

    public EmptyModel() {
        super(null, null);
    }
}
