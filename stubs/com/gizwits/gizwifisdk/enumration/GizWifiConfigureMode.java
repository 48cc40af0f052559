// Stand-in for the Gizwits SDK's Wi-Fi set-up modes.
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiConfigureMode {
    /**
     * The real SDK also has a SoftAP mode.
     */
    GizWifiAirLink
}
