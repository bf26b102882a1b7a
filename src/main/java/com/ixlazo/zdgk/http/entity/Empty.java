package com.ixlazo.zdgk.http.entity;

/**
 * 用于无 Content 数据时作为消化数据的实体类，在抛给其他订阅者时务必做出非空校验。
 */
public class Empty {
}
