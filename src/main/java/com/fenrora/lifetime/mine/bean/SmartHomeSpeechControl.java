/*
 * Groups an int status, a reply message string, a list of SmartRoomDevice entries and a profile
 * id. It has plain getters and setters and no logic of its own.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.List;

public class SmartHomeSpeechControl {
    /**
     * These fields are package-private, so classes in this package can reach them directly as well
     * as through the accessors.
     */
    int status;
    String speechBackMessage;
    List<SmartRoomDevice> list;
    String smartProfilesId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSpeechBackMessage() {
        return speechBackMessage;
    }

    public void setSpeechBackMessage(String speechBackMessage) {
        this.speechBackMessage = speechBackMessage;
    }

    public List<SmartRoomDevice> getList() {
        return list;
    }

    public void setList(List<SmartRoomDevice> list) {
        this.list = list;
    }

    public String getSmartProfilesId() {
        return smartProfilesId;
    }

    public void setSmartProfilesId(String smartProfilesId) {
        this.smartProfilesId = smartProfilesId;
    }
}
