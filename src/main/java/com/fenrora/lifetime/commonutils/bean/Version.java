package com.fenrora.lifetime.commonutils.bean;

/**
 * Description  版本更新对象
 */
public class Version {

    /**
     * updateDesc 版本说明
     */
    public String updateDesc;

    public String versionName;

    public String updateInfo;

    /**
     * Held as a String here, while VersionApi.code is an int.
     */
    public String code;
    /**
     * isMust 是否强制更新
     */
    public String isMust;

    /**
     * version 升级版本号
     */
    public String version;
    /**
     * downloadUrl apk下载地址
     */
    public String downloadUrl;

}
