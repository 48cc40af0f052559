/*
 * Sends a register-account request to the device API for a uid and password and subscribes at
 * once. The method returns nothing, and both the result and any error only go to the log under the
 * airbox tag.
 */
package com.fenrora.lifetime.smartdevices.devices.airbox;

import android.util.Log;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.smartdevices.api.SmartDeviceApi;

public class AirBoxUtil {

    private static final String LOG_TAG = "airbox";

    //注册空气盒子服务器账号
    public static void registerAccountForAirBoxServer(String uid, String pwd) {
        // No result reaches the caller, so it cannot tell whether registration worked.
        SmartDeviceApi.instance().registerAccountForAirBoxServer(uid, pwd)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    protected void onError(ApiException ex) {
                        Log.e(LOG_TAG, "register-error:" + ex.getMsg());
                    }

                    @Override
                    public void onNext(String result) {
                        Log.i(LOG_TAG, "register: " + result);
                    }
                });
    }
}
