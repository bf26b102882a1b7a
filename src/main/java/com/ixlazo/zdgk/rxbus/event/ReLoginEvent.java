package com.ixlazo.zdgk.rxbus.event;

/**
 * Carries no data; the event type alone signals re-login.
 */
public class ReLoginEvent {//重新登录 事件
}
