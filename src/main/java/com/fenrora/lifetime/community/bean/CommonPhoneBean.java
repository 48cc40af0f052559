/*
 * Read-only pair of a contact name and its phone number.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 小区常用电话。
 */
public class CommonPhoneBean {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
