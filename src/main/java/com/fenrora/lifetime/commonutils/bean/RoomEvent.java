/*
 * Carries either an add flag or one house's id, name and mobile as a single event object. The two
 * constructors fill separate fields, so an instance built with one constructor leaves the other
 * constructor's fields at their defaults until the setters are used.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * 类描述：房屋
 */

public class RoomEvent {

    private boolean isAdd = false;

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    /**
     * Built this way, isAdd keeps its default of false.
     */
    public RoomEvent(String familyHouseId, String familyHouseName, String mobile) {
        this.familyHouseId = familyHouseId;
        this.familyHouseName = familyHouseName;
        this.mobile = mobile;
    }

    /**
     * Built this way, familyHouseId, familyHouseName and mobile all stay null.
     */
    public RoomEvent(boolean isAdd) {
        this.isAdd = isAdd;
    }

    private String familyHouseId;
    private String familyHouseName;
    private String mobile;


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFamilyHouseId() {
        return familyHouseId;
    }

    public void setFamilyHouseId(String familyHouseId) {
        this.familyHouseId = familyHouseId;
    }

    public String getFamilyHouseName() {
        return familyHouseName;
    }

    public void setFamilyHouseName(String familyHouseName) {
        this.familyHouseName = familyHouseName;
    }
}
