// Stand-in for the Tuya SDK's user and device managers: without a cloud, sign-in fails and no device is known.
package com.tuya.smart.sdk;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaUser {
    private static final UserManager USER = new UserManager();
    private static final DeviceManager DEVICE = new DeviceManager();

    public static UserManager getUserInstance() {
        return USER;
    }

    public static DeviceManager getDeviceInstance() {
        return DEVICE;
    }

    public static class UserManager {

        /**
         * The callback runs at once on the calling thread, before this method returns, whereas the
         * Tuya SDK answers later, after its network request.
         */
        public void loginWithUid(String countryCode, String uid, String password, ILoginCallback callback) {
            callback.onError(TuyaCloud.ERROR_CODE, TuyaCloud.ERROR_MSG);
        }

        public void registerAccountWithUid(String countryCode, String uid, String password, IRegisterCallback callback) {
            callback.onError(TuyaCloud.ERROR_CODE, TuyaCloud.ERROR_MSG);
        }
    }

    public static class DeviceManager {

        public void queryDev(String devId, IControlCallback callback) {
            callback.onError(TuyaCloud.ERROR_CODE, TuyaCloud.ERROR_MSG);
        }

        public DeviceBean getDev(String devId) {
            return null;
        }
    }
}
