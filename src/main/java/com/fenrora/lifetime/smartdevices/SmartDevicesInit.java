/*
 * Starts the two device SDKs when the app launches, then signs one user id and password into each
 * device cloud. init must run before loginSmartDevicesCloudServer, because the login helpers rely
 * on the SDK singletons that init starts. The water purifier account is registered only when no
 * login info is cached yet. A successful reply is saved, so later logins skip that request.
 * onDestroy detaches the GizCloudUtil listener from GizWifiSDK.
 */
package com.fenrora.lifetime.smartdevices;

import android.app.Application;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizLogPrintLevel;
import com.tuya.smart.sdk.TuyaSdk;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.util.Utils;
import com.fenrora.lifetime.smartdevices.api.SmartDeviceApi;
import com.fenrora.lifetime.smartdevices.bean.WaterPurifierLoginInfo;
import com.fenrora.lifetime.smartdevices.devices.GizCloudUtil;
import com.fenrora.lifetime.smartdevices.devices.airbox.AirBoxUtil;
import com.fenrora.lifetime.smartdevices.devices.airclean.AirCleanUtil;
import com.fenrora.lifetime.smartdevices.util.SmartDeviceCacheUtil;

public class SmartDevicesInit {


    /**
     * GizWifiSDK is started with the app id from BuildConfig and its log output is turned off,
     * then TuyaSdk is initialised with the same Application.
     */
    public static void init(Application application){
        //机智云
        GizWifiSDK.sharedInstance().startWithAppID(application, BuildConfig.GIZWIFISDK_APPID);
        GizWifiSDK.sharedInstance().setLogLevel(GizLogPrintLevel.GizLogPrintNone);

        //涂鸦
        TuyaSdk.init(application,"YOUR_TUYA_APP_KEY","YOUR_TUYA_APP_SECRET");
    }


    /**
     * The same uid and pdw go unchanged to four services in turn. No call's outcome is checked
     * here, so a failure in one does not stop the others.
     */
    public static void loginSmartDevicesCloudServer(String uid,String pdw){
        //登录机智云
        GizCloudUtil.getInstance().loginGizCloudServer(uid,pdw);
        //注册登录空气盒子服务器
        AirBoxUtil.registerAccountForAirBoxServer(uid,pdw);
        //登录涂鸦
        AirCleanUtil.getInstance().loginTuyaCloudServer(uid,pdw);

        //注册登录静水云净水器
        registerWaterPurifierAccount(uid,pdw);
    }

    //注册净水器服务器
    private static void registerWaterPurifierAccount(String uid,String pwd){
        // The cached login info works as a flag: when it is present, no register request is sent
        // at all.
        if(SmartDeviceCacheUtil.Config.getWaterPurifierLoginInfo(Utils.getContext())==null){
            SmartDeviceApi.instance().registerWaterPurifierAccount(uid,pwd)
                    .subscribe(new SimpleSubscriber<WaterPurifierLoginInfo>() {
                        // Errors are dropped and nothing is cached, so the next login tries to
                        // register again.
                        @Override
                        protected void onError(ApiException ex) {

                        }

                        // Saving the reply is what makes later calls skip registration.
                        @Override
                        public void onNext(WaterPurifierLoginInfo waterPurifierLoginInfo) {
                            //保存登录信息
                            SmartDeviceCacheUtil.Config.saveWaterPurifierLoginInfo(Utils.getContext(),waterPurifierLoginInfo);
                        }
                    });
        }
    }

    /**
     * Only the GizCloudUtil listener is detached here; neither SDK is stopped.
     */
    public static void onDestroy() {
        GizCloudUtil.getInstance().clear();
    }
}
