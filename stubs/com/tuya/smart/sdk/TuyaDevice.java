// Stand-in for the Tuya SDK's device control: without a cloud, a command reaches no device.
package com.tuya.smart.sdk;

import com.tuya.smart.android.hardware.model.IControlCallback;

public class TuyaDevice {
    private final String devId;

    public TuyaDevice(String devId) {
        this.devId = devId;
    }

    public void publishDps(String dps, IControlCallback callback) {
        callback.onError(TuyaCloud.ERROR_CODE, TuyaCloud.ERROR_MSG);
    }
}
