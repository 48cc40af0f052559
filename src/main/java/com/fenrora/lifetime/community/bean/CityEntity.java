/*
 * Immutable value: all three fields are set once in the constructor and only read afterwards.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 选中的城市（EventBus 事件）：名称和经纬度。
 */
public class CityEntity {
    private String name;
    private double lng;
    private double lat;

    /**
     * Longitude comes before latitude here, so swapping the arguments silently puts the city in
     * the wrong place.
     */
    public CityEntity(String name, double lng, double lat) {
        this.name = name;
        this.lng = lng;
        this.lat = lat;
    }

    public String getName() {
        return name;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
