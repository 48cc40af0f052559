/*
 * Holds one added city as read from a response: its id, its name and whether it is the default,
 * the last kept as a string.
 */
package com.branenex.xjtfzsyyt.home.bean;

/**
 * 用户添加的天气城市。
 */
public class AddCityBean {
    private String id;
    private String cityName;
    private String isDefault;

    public String getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }

    public String getIsDefault() {
        return isDefault;
    }
}
