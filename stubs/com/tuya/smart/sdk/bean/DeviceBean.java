// Stand-in for the Tuya SDK's device: id, name and data points.
package com.tuya.smart.sdk.bean;

import java.util.Map;

public class DeviceBean {
    private String devId;
    private String name;
    private Map<String, Object> dps;

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getDps() {
        return dps;
    }
}
