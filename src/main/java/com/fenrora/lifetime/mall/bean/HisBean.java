/*
 * One search-history entry: a user, a keyword and the time the entry was made.
 */
package com.fenrora.lifetime.mall.bean;

public class HisBean {

    public HisBean() {
    }

    public int _id;
    public String userId;
    public String keyword;
    public long dateTime;

    /**
     * dateTime is stamped at construction with System.currentTimeMillis(), in milliseconds since
     * the epoch. _id stays 0.
     */
    public HisBean(String userId, String keyword) {
        this.userId = userId;
        this.keyword = keyword;
        this.dateTime = System.currentTimeMillis();
    }
}
