/*
 * Exposes the endpoints of SmartDeviceService through one shared instance. Each method builds the
 * header or body map the endpoint needs and passes the raw Retrofit Observable through
 * disposeOriginal from HttpApi. The caller subscribes to the result, as SmartDevicesInit does for
 * registration.
 */
package com.fenrora.lifetime.smartdevices.api;

import com.fenrora.lifetime.commonutils.api.HttpApi;
import com.fenrora.lifetime.smartdevices.BuildConfig;
import com.fenrora.lifetime.smartdevices.bean.WaterPurifierData;
import com.fenrora.lifetime.smartdevices.bean.WaterPurifierLoginInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class SmartDeviceApi extends HttpApi<SmartDeviceService> {

    private static SmartDeviceApi api = null;

    public SmartDeviceApi() {
    }

    /**
     * Names the interface that apiService is typed as, so HttpApi builds the matching Retrofit
     * service.
     */
    @Override
    public Class<SmartDeviceService> initService() {
        return SmartDeviceService.class;
    }

    /**
     * The first null check avoids the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating one.
     */
    public static SmartDeviceApi instance() {
        if (api == null) {
            synchronized (SmartDeviceApi.class) {
                if (api == null) {
                    api = new SmartDeviceApi();
                }
            }
        }
        return api;
    }

    //空气盒子
    public Observable<String> registerAccountForAirBoxServer(String username, String pwd) {
        // The air box server takes uniqueName and password in the body and a secret header from
        // BuildConfig.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("uniqueName", username);
        paramMap.put("password", pwd);

        Map<String, String> header = new HashMap<>();
        header.put("secret", BuildConfig.AIR_BOX_SECRET);
        return disposeOriginal(apiService.registerAccountForAirBoxServer(header, paramMap));
    }


    public Observable<WaterPurifierLoginInfo> registerWaterPurifierAccount(String username,String pwd){
        return disposeOriginal(apiService.registerWaterPurifierAccount(username,pwd));
    }


    public Observable<WaterPurifierLoginInfo> loginWaterPurifierServer(String username,String pwd){
        return disposeOriginal(apiService.loginWaterPurifierServer(username,pwd));
    }

    /**
     * The token goes in a header, and macId is sent as the did query parameter.
     */
    public Observable<WaterPurifierData> getWaterPurifierData(String token,String macId){
        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        return disposeOriginal(apiService.getWaterPurifierData(header,macId));
    }





}
