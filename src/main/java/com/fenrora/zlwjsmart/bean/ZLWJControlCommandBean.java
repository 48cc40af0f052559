/*
 * Plain holder for one preset command, its display name and command code, as listed in the
 * panel-key spinner.
 */
package com.fenrora.zlwjsmart.bean;


/**
 * 预设命令（名称和命令码）
 */
public class ZLWJControlCommandBean {

    private String name;
    private String command;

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
}
