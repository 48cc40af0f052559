/*
 * Read-only Serializable record of a bound house, filled by deserialization. isDefault is compared
 * as a string, and fullName is already formatted for display.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;

/**
 * 用户绑定的房屋（绑定记录）。
 */
public class BuildingBean implements Serializable {

    /**
     * 绑定记录 id
     */
    private String id;
    /**
     * "Y" 为默认房屋
     */
    private String isDefault;
    /**
     * 小区加房号，如“阳光花园1栋1单元101”
     */
    private String fullName;

    public String getId() {
        return id;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getFullName() {
        return fullName;
    }
}
