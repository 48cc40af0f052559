// Part of the Tuya SDK stand-in: the error every cloud request gets, since there is no Tuya cloud here.
package com.tuya.smart.sdk;

public final class TuyaCloud {
    public static final String ERROR_CODE = "NO_CLOUD";
    public static final String ERROR_MSG = "云服务不可用";

    private TuyaCloud() {
    }
}
