/*
 * Keeps the preference file name, a broadcast action and the error code strings shared across the
 * module, plus one static MyCamera slot.
 */
package com.fenrora.lifetime.smartdevices.constant;

import com.fenrora.lifetime.smartdevices.bean.MyCamera;

public class Constant {

    public static final String SHPF_SMARTDEVICE="smart_device_cache";

    public static final String ACTION_SMART_DEVICES_CONNECT_SUCCESS = "smartdevices.device.connectSuccess";


    public static final String ERROR_CODE_USER_SESSION_LOSS="USER_SESSION_LOSS";
    public static final String ERROR_CODE_PERMISSION_DENIED="PERMISSION_DENIED";
    public static final String ERROR_CODE_NOT_LOGIN="NOT_LOGIN";

    /**
     * One MyCamera is shared by the whole process. It is null until setCamera runs, and each call
     * replaces the previous one without synchronization.
     */
    private static MyCamera mCamera = null;
    public static MyCamera getCamera() {
        return mCamera;
    }

    public static void setCamera(MyCamera camera) {
        mCamera = camera;
    }
}
