/*
 * Event carrying an optional room name and a device-bound flag. Its four constructors set one,
 * both or neither of them. A value not given stays null for roomName and false for DeviceBind.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * 当前创建的房间是否已经绑定设备了
 */
public class RoomDeviceEvent {
    /**
     * For example, new RoomDeviceEvent(true) leaves roomName null.
     */
    public RoomDeviceEvent(boolean deviceBind) {
        DeviceBind = deviceBind;
    }

    public RoomDeviceEvent() {
    }

    private String roomName;

    public RoomDeviceEvent(String roomName, boolean deviceBind) {
        this.roomName = roomName;
        DeviceBind = deviceBind;
    }

    public RoomDeviceEvent(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * isDeviceBind and setDeviceBind read and write this field.
     */
    private boolean DeviceBind;

    public boolean isDeviceBind() {
        return DeviceBind;
    }

    public void setDeviceBind(boolean deviceBind) {
        DeviceBind = deviceBind;
    }
}
