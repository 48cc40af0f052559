/*
 * Read-only house option: the id is used in requests and fullName is used for display.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 可缴费的房屋。
 */
public class PayBuildingListBean {
    private String id;
    private String fullName;

    public String getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }
}
