/*
 * Serializable room with its id, name, type and the device controls it holds.
 */
package com.fenrora.zlwjsmart.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 房间
 */
public class ZLWJHouseRoomBean implements Serializable {

    private int id;
    private String roomName;
    private String type;
    /**
     * Starts as an empty list, so a new room never returns null here. The getter hands out this
     * same list, so changes through it change the room; the setter replaces the list object.
     */
    private List<ZLWJDeviceControlBean> deviceControlList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ZLWJDeviceControlBean> getDeviceControlList() {
        return deviceControlList;
    }

    public void setDeviceControlList(List<ZLWJDeviceControlBean> deviceControlList) {
        this.deviceControlList = deviceControlList;
    }
}
