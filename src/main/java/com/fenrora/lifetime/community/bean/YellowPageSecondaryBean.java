/*
 * Read-only service entry with its name, phone, address and image address, all strings with no
 * setters.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 黄页分类下的一家服务：名称、电话、地址和图片。
 */
public class YellowPageSecondaryBean {
    private String serviceName;
    private String phone;
    private String address;
    private String imageUrl;

    public String getServiceName() {
        return serviceName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
