package com.ixlazo.zdgk.http.entity;

/**
 * 更新信息实体类
 */
public class UpdateResult {

    /**
     * 应用名称
     */
    public String appName;

    /**
     * 应用包名，用以区分具体哪一个App
     */
    public String appPackageName;

    /**
     * 应用ICON文件地址
     */
    public String appIconUrl;

    /**
     * 应用版本格式名称
     */
    public String appVersionName;

    /**
     * 应用版本号
     */
    public Integer appVersionCode;

    /**
     * 更新描述
     */
    public String updateInfo;

    /**
     * 更新时间
     */
    public String updateTime;

    /**
     * 应用APP文件地址
     */
    public String appFileUrl;

    /**
     * 应用文件大小
     */
    public String appSize;
}
