/*
 * Drives GizWifiSDK login, device onboarding and device lookup through one listener installed on
 * the SDK. loginGizCloudServer installs MyGizWifiSDKListener. Its callbacks store the uid and
 * token, and hand discovery and onboarding results to whichever caller listener was saved last.
 * Each pending request sits in a single field, so a second request before the first reply replaces
 * the earlier caller, who then never hears back. A successful login or registration must come
 * first; until then getBoundDevices answers at once with an empty list.
 */
package com.fenrora.lifetime.smartdevices.devices;

import android.text.TextUtils;
import android.util.Log;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.List;

public class GizCloudUtil {

    private final String LOG_TAG = "giz_util";

    /**
     * Passed straight to setDeviceOnboarding as its timeout; the unit is defined by the SDK.
     */
    public static final int CONNECT_TIME_OUT = 100;

    private static GizCloudUtil instance = null;

    private MyGizWifiSDKListener gizWifiSDKListener;

    /**
     * Kept so that a login rejected for wrong credentials can register the same account.
     */
    private String gizCloudServerUid;
    private String gizCloudServerPwd;
    /**
     * Set only in didUserLogin on success or in didRegisterUser. While empty, getBoundDevices
     * sends no request.
     */
    private String gizWifiUid;
    private String gizWifiToken;
    private boolean isLoginGizCloudServer;

    /**
     * A one-shot slot: didDiscovered calls it once and then clears it.
     */
    private BoundDeviceFoundListener boundDeviceFoundListener;

    private DeviceOnBoardingListener deviceOnBoardingListener;

    private GizCloudUtil() {

    }

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static GizCloudUtil getInstance() {
        if (instance == null) {
            instance = new GizCloudUtil();
        }
        return instance;
    }

    /*****
     * 登录机智云
     * @param username
     * @param pwd
     */
    public void loginGizCloudServer(String username, String pwd) {
        // Stored before userLogin so that didUserLogin can register with them after a password
        // error.
        gizCloudServerUid = username;
        gizCloudServerPwd = pwd;

        // Each call installs a fresh listener and replaces whatever listener the SDK held before.
        gizWifiSDKListener = new MyGizWifiSDKListener();
        //设置SDK的监听器
        GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);

        //登录
        GizWifiSDK.sharedInstance().userLogin(username, pwd);

    }


    /****
     * 联网ESP设备
     * @param ssid
     * @param pwd
     * @param  deviceOnBoardingListener 回调是mac和did
     */
    public void onBoardingESPDevice(String ssid, String pwd, DeviceOnBoardingListener deviceOnBoardingListener) {
        // Saved before onboarding starts. didSetDeviceOnboarding calls it once with mac, did and
        // the outcome, then clears it.
        this.deviceOnBoardingListener = deviceOnBoardingListener;


        // The type list limits onboarding to ESP modules; onBoardingHFDevice does the same for HF.
        ArrayList<GizWifiGAgentType> typeList = new ArrayList<>();
        typeList.add(GizWifiGAgentType.GizGAgentESP);

        //配置设备联网
        GizWifiSDK.sharedInstance().setDeviceOnboarding(ssid, pwd, GizWifiConfigureMode.GizWifiAirLink, null, CONNECT_TIME_OUT, typeList);

    }

    /****
     * 联网HF设备
     * @param ssid
     * @param pwd
     * @param  deviceOnBoardingListener 回调是mac和did
     */
    public void onBoardingHFDevice(String ssid, String pwd, DeviceOnBoardingListener deviceOnBoardingListener) {
        this.deviceOnBoardingListener = deviceOnBoardingListener;
        ArrayList<GizWifiGAgentType> typeList = new ArrayList<>();
        typeList.add(GizWifiGAgentType.GizGAgentHF);

        //配置设备联网
        GizWifiSDK.sharedInstance().setDeviceOnboarding(ssid, pwd, GizWifiConfigureMode.GizWifiAirLink, null, CONNECT_TIME_OUT, typeList);
    }


    /***
     * 获取绑定的设备，其中有一些设备可能在局域网中不可用
     * 可以用getLanDevice来判断局域网是否有这个设备
     * 然后从中取出
     * @param boundDeviceFoundListener  回调是设备列表
     */
    public void getBoundDevices(BoundDeviceFoundListener boundDeviceFoundListener) {
        // Without a stored uid and token, the caller gets an empty list and false right away, and
        // no SDK request is made.
        if (TextUtils.isEmpty(gizWifiUid) || TextUtils.isEmpty(gizWifiToken)) {
            boundDeviceFoundListener.onBoundDeviceFound(new ArrayList<>(), false);
            return;
        }
        this.boundDeviceFoundListener = boundDeviceFoundListener;
        // The list arrives later through didDiscovered, which passes it to the saved listener.
        GizWifiSDK.sharedInstance().getBoundDevices(gizWifiUid, gizWifiToken, null);

    }

    /***
     * 根据did获取设备，先在局域网设备中找，找不到再从绑定的设备中找
     * @param did
     * @param boundDeviceFoundListener  回调是只含该设备的列表，找不到时为null
     */
    public void getBoundDeviceByDid(final String did, final BoundDeviceFoundListener boundDeviceFoundListener) {
        // The LAN list is searched first. A match is subscribed and returned at once as a one-item
        // list with true, with no cloud request.
        List<GizWifiDevice> foundDeviceList = getLanDevices();
        if (foundDeviceList != null) {
            for (GizWifiDevice device : foundDeviceList) {
                if (device.getDid().equals(did)) {
                    device.setSubscribe(true);
                    List<GizWifiDevice> usefulDevice = new ArrayList<>();
                    usefulDevice.add(device);
                    boundDeviceFoundListener.onBoundDeviceFound(usefulDevice, true);
                    return;
                }
            }
        }
        //局域网没有就去获取绑定设备
        getBoundDevices(new BoundDeviceFoundListener() {
            @Override
            public void onBoundDeviceFound(List<GizWifiDevice> deviceList, boolean isOk) {
                //绑定列表中找这个设备
                for (GizWifiDevice device : deviceList) {
                    if (device.getDid().equals(did)) {
                        device.setSubscribe(true);
                        List<GizWifiDevice> usefulDevice = new ArrayList<>();
                        usefulDevice.add(device);
                        boundDeviceFoundListener.onBoundDeviceFound(usefulDevice, true);
                        return;
                    }
                }
                // When the device is absent, the caller gets null and false, not an empty list.
                // This also happens when getBoundDevices short-circuits with an empty list.
                boundDeviceFoundListener.onBoundDeviceFound(null, false);
            }
        });

    }


    /****
     * 获取局域网设备
     * @return
     */
    public List<GizWifiDevice> getLanDevices() {
        List<GizWifiDevice> devices = GizWifiSDK.sharedInstance().getDeviceList();
        return devices;
    }

    /****
     * 检查局域网或云端设备是否在线
     * @param did
     * @param deviceOnlineListener
     */
    public void checkDeviceIsOnline(String did, CheckDeviceOnlineListener deviceOnlineListener) {
        List<GizWifiDevice> deviceList = getLanDevices();
        if (checkDeviceIsOnline(did, deviceList)) {
            deviceOnlineListener.deviceIsOnline(did, true);
            return;
        }
        //局域网没有，就绑定设备，再去找
        getBoundDevices(new BoundDeviceFoundListener() {
            @Override
            public void onBoundDeviceFound(List<GizWifiDevice> deviceList, boolean isOk) {
                // A failed or skipped bound lookup is reported as offline rather than as an error.
                if (!isOk) {
                    deviceOnlineListener.deviceIsOnline(did, false);
                } else {
                    deviceOnlineListener.deviceIsOnline(did, checkDeviceIsOnline(did, deviceList));
                }

            }
        });


    }

    /****
     * 当前是否在线
     * @param did
     * @param deviceList
     * @return
     */
    private boolean checkDeviceIsOnline(String did, List<GizWifiDevice> deviceList) {
        // Only GizDeviceOnline and GizDeviceControlled count as online; any other status of a
        // matching device is skipped. The loop keeps scanning after an offline match, so a later
        // entry with the same did that is online still returns true.
        for (GizWifiDevice device : deviceList) {
            if (device.getDid().equals(did)) {
                if (GizWifiDeviceNetStatus.GizDeviceOnline == device.getNetStatus() ||
                        GizWifiDeviceNetStatus.GizDeviceControlled == device.getNetStatus()) {
                    return true;
                }
            }
        }
        return false;
    }

    /****
     * 机智云是否已登录
     * @return
     */
    public boolean isLoginGizCloudServer(){
        // All three must hold: the flag set by a login or registration callback, a stored
        // username, and a uid returned by the SDK.
        return isLoginGizCloudServer&&!TextUtils.isEmpty(gizCloudServerUid)&&!TextUtils.isEmpty(gizWifiUid);
    }

    /**
     * After this, SDK callbacks no longer reach the class, so any pending listener is never called
     * until loginGizCloudServer installs a new listener.
     */
    public void clear(){
        gizWifiSDKListener=null;
        GizWifiSDK.sharedInstance().setListener(null);
    }



    /****************************************
     *              内部类部分
     **************************************/
    public interface DeviceOnBoardingListener {
        /**
         * isOk is true only when the SDK reports GIZ_SDK_SUCCESS.
         */
        void onDeviceOnBoarding(String mac, String did, boolean isOk);
    }

    public interface BoundDeviceFoundListener {
        void onBoundDeviceFound(List<GizWifiDevice> deviceList, boolean isOk);
    }

    public interface CheckDeviceOnlineListener {
        void deviceIsOnline(String did, boolean isOk);
    }

    private class MyGizWifiSDKListener extends GizWifiSDKListener {

        /**
         * Registration completes the login: uid and token are stored just as after a successful
         * userLogin.
         */
        @Override
        public void didRegisterUser(GizWifiErrorCode result, String uid, String token) {
            gizWifiUid = uid;
            gizWifiToken = token;
            isLoginGizCloudServer=true;
        }

        @Override
        public void didUserLogin(GizWifiErrorCode result, String uid, String token) {

            Log.i(LOG_TAG, "login-result:" + result.toString());
            // A username or password error is treated as an account that does not exist, so the
            // stored credentials are registered and didRegisterUser finishes the login. Any other
            // error leaves the login state unchanged.
            if (result == GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR) {
                GizWifiSDK.sharedInstance().registerUser(gizCloudServerUid, gizCloudServerPwd);
            } else if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
                gizWifiUid = uid;
                gizWifiToken = token;
                isLoginGizCloudServer=true;
            }

        }

        @Override
        public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
            // The result goes only to a pending listener, which is then cleared, so a later
            // discovery callback with no request waiting is dropped.
            Log.i(LOG_TAG, "device-result:" + result.toString() + "  size:" + deviceList.size());
            if (boundDeviceFoundListener != null) {
                boundDeviceFoundListener.onBoundDeviceFound(deviceList, result == GizWifiErrorCode.GIZ_SDK_SUCCESS);
                boundDeviceFoundListener = null;
            }
        }

        @Override
        public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {
            // The onboarding outcome reaches only the listener saved by the last onboarding call,
            // which is then cleared.
            Log.i(LOG_TAG, "onboarding-result:" + result.toString() + "  mac:" + mac + "  did:" + did);
            if (deviceOnBoardingListener != null) {
                deviceOnBoardingListener.onDeviceOnBoarding(mac, did, result == GizWifiErrorCode.GIZ_SDK_SUCCESS);
                deviceOnBoardingListener = null;
            }
        }

    }

}
