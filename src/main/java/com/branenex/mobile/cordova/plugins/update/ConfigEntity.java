/*
 * Holds an app's update configuration: URL, ID, version name and code, shell version, index page
 * and a build-type flag. It is either filled from a JSON object or left empty for the setters. It
 * implements Serializable, and the fixed serialVersionUID keeps the serialized form compatible
 * while the fields stay the same.
 */
package com.branenex.mobile.cordova.plugins.update;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 配置文件
 *
 */
public class ConfigEntity implements Serializable {

    private static final long serialVersionUID = -3048113269982086752L;

    // 是否是UI更新
    private boolean buildType;
    // 应用地址
    private String appUrl;
    // 应用ID
    private String appId;
    // 应用版本
    private String appVersion;
    // 应用版本编号
    private int appVersionCode;
    // 外壳版本
    private String appShellVersion;
    // 首页index地址
    private String appIndex;

    /**
     * Missing keys become "", 0 or false rather than null, because optString, optInt and
     * optBoolean supply those defaults; jOb itself must be non-null. Example:
     * {"appVersionCode":"12"} yields 12, since optInt converts numeric strings.
     */
    public ConfigEntity(JSONObject jOb) {
        setAppUrl(jOb.optString("appUrl"));
        setAppId(jOb.optString("appId"));
        setAppVersion(jOb.optString("appVersion"));
        setAppVersionCode(jOb.optInt("appVersionCode"));
        setAppShellVersion(jOb.optString("appShellVersion"));
        setAppIndex(jOb.optString("appIndex"));
        setBuildType(jOb.optBoolean("buildType"));
    }

    /**
     * Leaves every string null, appVersionCode 0 and buildType false until the setters are called.
     */
    public ConfigEntity() {
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppShellVersion() {
        return appShellVersion;
    }

    public void setAppShellVersion(String appShellVersion) {
        this.appShellVersion = appShellVersion;
    }

    public String getAppIndex() {
        return appIndex;
    }

    public void setAppIndex(String appIndex) {
        this.appIndex = appIndex;
    }

    public boolean isBuildType() {
        return buildType;
    }

    public void setBuildType(boolean buildType) {
        this.buildType = buildType;
    }
}
