/*
 * Serializable holder for one device control in a room, passed between activities as an intent
 * extra. It carries the room id, display name, icon, command, command type and device type.
 */
package com.fenrora.zlwjsmart.bean;

import java.io.Serializable;

/**
 * 设备控制：房间里的一个控制图标（普通、多路开关、遥控面板、摄像头、净水器、空气盒子、净化器）
 */
public class ZLWJDeviceControlBean implements Serializable {

    /**
     * Starts at Integer.MAX_VALUE rather than 0 until setId gives a real id; the panel screen
     * passes this id, as text, to ZLWJDbUtil.getPanelList.
     */
    private int id = Integer.MAX_VALUE;
    private int room_id;
    private String name;
    private String icon;
    private String command;
    private String command_type;
    private String device_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand_type() {
        return command_type;
    }

    public void setCommand_type(String command_type) {
        this.command_type = command_type;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }
}
