/*
 * Event telling listeners to start or stop heartbeat updates.
 */
package com.ixlazo.zdgk.rxbus.event;

public class HeartBeatEvent {//心跳更新 事件

    public HeartBeatEvent(Event event) {
        this.event = event;
    }
    public Event event;
    public enum Event{
        START,STOP
    }
}
