/*
 * Read-only holder of one city's day weather. Its field names, such as day_air_temperature and
 * pricterUrl, match the weather fields of FamilyMemberInfo.DataMap, but no code links the two
 * classes.
 */
package com.branenex.xjtfzsyyt.home.bean;

/**
 * 一个城市的当日天气：天气、气温、空气质量和天气图标地址。
 */
public class WeatherBean {
    private String day_weather;
    private String day_air_temperature;
    private String air_quality;
    private String pricterUrl;

    public String getDay_weather() {
        return day_weather;
    }

    public String getDay_air_temperature() {
        return day_air_temperature;
    }

    public String getAir_quality() {
        return air_quality;
    }

    public String getPricterUrl() {
        return pricterUrl;
    }
}
