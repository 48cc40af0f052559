/*
 * Serializable delivery address as the server returns it, also carried by AddressEvent. It has
 * only getters, so every field comes from deserialization and stays as received. Flags such as
 * isDefault are strings, so checks compare text.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;

/**
 * 收货地址：列表和新增地址接口的返回，字段与提交的地址参数一致。
 */
public class Address implements Serializable {

    private String userAddressId;
    private String userName;
    private String mobile;
    private String areaInfo;
    private String address;
    private String geoDistrictId;
    /**
     * "Y" 为默认地址
     */
    private String isDefault;

    public String getUserAddressId() {
        return userAddressId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getGeoDistrictId() {
        return geoDistrictId;
    }

    public String getIsDefault() {
        return isDefault;
    }
}
