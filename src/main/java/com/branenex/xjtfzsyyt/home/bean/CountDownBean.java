/*
 * Read-only holder of one upcoming event. countDown is a long, so a missing value reads as 0.
 * isStart is text, not a boolean.
 */
package com.branenex.xjtfzsyyt.home.bean;

/**
 * 最近的节日活动：标题、距开始的秒数，isStart 为 "Y" 时活动已开始。
 */
public class CountDownBean {
    private String title;
    private long countDown;
    private String isStart;

    public String getTitle() {
        return title;
    }

    public long getCountDown() {
        return countDown;
    }

    public String getIsStart() {
        return isStart;
    }
}
