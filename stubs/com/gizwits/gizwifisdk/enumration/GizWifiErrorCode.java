// Stand-in for the Gizwits SDK's result codes.
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiErrorCode {
    /**
     * The real SDK has many more result codes.
     */
    GIZ_SDK_SUCCESS,
    /** The cloud could not be reached. */
    GIZ_SDK_CONNECTION_ERROR,
    /** No device answered the Wi-Fi set-up in time. */
    GIZ_SDK_DEVICE_CONFIG_TIMEOUT,
    GIZ_OPENAPI_USERNAME_PASSWORD_ERROR
}
