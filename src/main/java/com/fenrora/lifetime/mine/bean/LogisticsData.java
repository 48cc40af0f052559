/*
 * Read-only trace step; the time stays a string and is not parsed here.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * 物流轨迹中的一个节点：时间和描述。
 */
public class LogisticsData {
    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }
}
