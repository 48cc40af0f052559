/*
 * Serializable record of one key on a remote panel: its own id, the owning control's id, display
 * name, command, command type and the key's index on the panel.
 */
package com.fenrora.zlwjsmart.bean;

import java.io.Serializable;

/**
 * 遥控面板上的一个按键
 */
public class ZLWJPanelKeyBean implements Serializable {

    private int id;
    private int control_id;
    private String name;
    private String command;
    /**
     * Text code set by ZLWJCreatePanelKeyActivity as "1", "2", "4" or "10"; with "10" the command
     * is free text typed by the user.
     */
    private String command_type;
    private int key_index;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getControl_id() {
        return control_id;
    }

    public void setControl_id(int control_id) {
        this.control_id = control_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getKey_index() {
        return key_index;
    }

    /**
     * Returns this, unlike the other setters, so the index can be set inline on a new bean.
     */
    public ZLWJPanelKeyBean setKey_index(int key_index) {
        this.key_index = key_index;
        return this;
    }
}
