/*
 * Event carrying the selected jewelry team as a string.
 */
package com.ixlazo.zdgk.rxbus.event;

public class JewelryEvent {//选择珠宝班组 事件
    public JewelryEvent(String select) {
        this.select = select;
    }
    public String select;
}
