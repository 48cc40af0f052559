// Stand-in for the Gizwits SDK's Wi-Fi module kinds.
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiGAgentType {
    /**
     * The real SDK lists more module kinds.
     */
    GizGAgentESP, GizGAgentHF
}
