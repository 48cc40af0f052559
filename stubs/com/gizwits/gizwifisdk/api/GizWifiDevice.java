// Stand-in for the Gizwits SDK's device.
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;

public class GizWifiDevice {
    private String did;
    private String macAddress;
    private GizWifiDeviceNetStatus netStatus = GizWifiDeviceNetStatus.GizDeviceOffline;
    private boolean subscribed;

    public String getDid() {
        return did;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public GizWifiDeviceNetStatus getNetStatus() {
        return netStatus;
    }

    /**
     * This only stores the flag. The real SDK subscribes to the device.
     */
    public void setSubscribe(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
