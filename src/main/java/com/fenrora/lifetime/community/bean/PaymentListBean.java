/*
 * Read-only payable house for the current user, with no setters.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 用户的缴费房屋：房屋全称及是否业主（Y/N）。
 */
public class PaymentListBean {
    private String id;
    private String fullName;
    /**
     * A text flag rather than a boolean, so it is compared with "Y" or "N", and null matches
     * neither.
     */
    private String isOwner;

    public String getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getIsOwner() {
        return isOwner;
    }
}
