/*
 * Immutable row for the community picker. getIndex returns the city name, so rows group under
 * their city.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * 选择小区列表的一行：小区及其所在城市，城市名是分组的索引。
 */
public class City {
    private String id;
    private String namme;
    /**
     * lng and lat are stored through the constructor but have no getters.
     */
    private String lng;
    private String lat;
    private String cityName;

    public City(String id, String namme, String lng, String lat, String cityName) {
        this.id = id;
        this.namme = namme;
        this.lng = lng;
        this.lat = lat;
        this.cityName = cityName;
    }

    public String getId() {
        return id;
    }

    public String getNamme() {
        return namme;
    }

    public String getIndex() {
        return cityName;
    }
}
