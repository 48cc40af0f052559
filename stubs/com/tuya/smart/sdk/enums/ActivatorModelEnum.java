// Stand-in for the Tuya SDK's device set-up modes.
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_EZ
}
