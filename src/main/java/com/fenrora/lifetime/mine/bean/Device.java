/*
 * Read-only device entry carrying only its id and display name.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * A gate device bound to one of the user's houses.
 */
public class Device {

    private String id;
    private String deviceName;

    public String getId() {
        return id;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
