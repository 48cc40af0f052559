// Stand-in for the Gizwits device-cloud SDK: there is no cloud here, so sign-in fails and no device is found.
package com.gizwits.gizwifisdk.api;

import android.content.Context;

import com.gizwits.gizwifisdk.enumration.GizLogPrintLevel;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.List;

public class GizWifiSDK {
    private static final GizWifiSDK INSTANCE = new GizWifiSDK();
    private GizWifiSDKListener listener;

    public static GizWifiSDK sharedInstance() {
        return INSTANCE;
    }

    /**
     * This does nothing here. The real SDK starts up and reports through its listener.
     */
    public void startWithAppID(Context context, String appId) {
    }

    public void setLogLevel(GizLogPrintLevel level) {
    }

    public void setListener(GizWifiSDKListener listener) {
        this.listener = listener;
    }

    public void userLogin(String username, String password) {
        if (listener != null) {
            // The answer comes at once, on the caller's thread, and is always a failure. The real
            // SDK answers later, after contacting the cloud.
            listener.didUserLogin(GizWifiErrorCode.GIZ_SDK_CONNECTION_ERROR, null, null);
        }
    }

    public void registerUser(String username, String password) {
        if (listener != null) {
            listener.didRegisterUser(GizWifiErrorCode.GIZ_SDK_CONNECTION_ERROR, null, null);
        }
    }

    public void setDeviceOnboarding(String ssid, String key, GizWifiConfigureMode mode, String softAPSSIDPrefix,
                                    int timeout, List<GizWifiGAgentType> types) {
        if (listener != null) {
            listener.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_TIMEOUT, null, null, null);
        }
    }

    public void getBoundDevices(String uid, String token, List<String> productKeys) {
        if (listener != null) {
            listener.didDiscovered(GizWifiErrorCode.GIZ_SDK_CONNECTION_ERROR, getDeviceList());
        }
    }

    public List<GizWifiDevice> getDeviceList() {
        // The list is always new and empty. The real SDK returns the devices it has found.
        return new ArrayList<>();
    }
}
