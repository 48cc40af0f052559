/*
 * Mutable parameter object for saving a delivery address, built field by field through its
 * setters. The same shape serves both adding and updating, with userAddressId naming the address.
 * Every value, including the default flag and the district id, is held as a string.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * 收货地址的提交参数（新增、修改）。
 */
public class AddressBean {
    private String userAddressId;
    private String userName;
    private String mobile;
    private String address;
    private String geoDistrictId;
    /**
     * Default flag held as text, not as a boolean.
     */
    private String isDefault;

    public String getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGeoDistrictId() {
        return geoDistrictId;
    }

    public void setGeoDistrictId(String geoDistrictId) {
        this.geoDistrictId = geoDistrictId;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
