/*
 * Read-only merchant service type. It is Serializable, so its id, name and icon address can travel
 * together through Java serialisation.
 */
package com.fenrora.lifetime.community.bean;

import java.io.Serializable;

/**
 * 商家服务类型。
 */
public class ServiceTypeBean implements Serializable {
    private String serviceTypeId;
    private String serviceName;
    private String iconUrl;

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
