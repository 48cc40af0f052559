// Stand-in for the Tuya SDK's device set-up: without a cloud there is no set-up token and no device joins.
package com.tuya.smart.sdk;

import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.builder.ActivatorBuilder;

public class TuyaActivator {
    private static final TuyaActivator INSTANCE = new TuyaActivator();

    public static TuyaActivator getInstance() {
        return INSTANCE;
    }

    public void getActivatorToken(ITuyaActivatorGetToken callback) {
        callback.onFailure(TuyaCloud.ERROR_CODE, TuyaCloud.ERROR_MSG);
    }

    public ITuyaActivator newActivator(final ActivatorBuilder builder) {
        return () -> builder.getListener().onError(TuyaCloud.ERROR_CODE, TuyaCloud.ERROR_MSG);
    }
}
