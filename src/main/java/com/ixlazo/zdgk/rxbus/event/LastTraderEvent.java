/*
 * Event carrying the switched-to account as an untyped map.
 */
package com.ixlazo.zdgk.rxbus.event;

import java.util.Map;

public class LastTraderEvent {//切换帐号 事件
    public LastTraderEvent(Map trader) {
        this.trader = trader;
    }
    public Map trader ;
}
