/*
 * Serializable scene record: id, display name, icon and one command string, with plain getters and
 * setters and no checks on any field.
 */
package com.fenrora.zlwjsmart.bean;

import java.io.Serializable;

/**
 * 场景
 */
public class ZLWJProfilesBean implements Serializable {

    private int id;
    private String name;
    private String icon;
    private String command;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
