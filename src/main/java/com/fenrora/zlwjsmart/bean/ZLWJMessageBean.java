/*
 * Holder for one alarm message from the host: a name, the message text and a timestamp kept as a
 * long.
 */
package com.fenrora.zlwjsmart.bean;


/**
 * 主机发来的报警消息
 */
public class ZLWJMessageBean {

    private String name;
    private String message;
    /**
     * Stored as given; this class fixes no unit and does no check.
     */
    private long timestamp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
