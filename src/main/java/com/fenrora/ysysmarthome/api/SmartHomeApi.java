/*
 * A lazily created singleton over the Retrofit SmartHomeService. Each method gathers its arguments
 * into query values or a body map, calls the matching service method, and passes the result
 * through the base class's dispose to get an Observable of the payload type. Bind requests send
 * the device name under the key "name" along with the MAC address, device id and house id. The
 * water-purifier history request is the only one that derives values, turning a period type into a
 * date range.
 */
package com.fenrora.ysysmarthome.api;

import com.fenrora.lifetime.commonutils.api.HttpApi;
import com.fenrora.ysysmarthome.bean.AirCleanerAutoConditionBean;
import com.fenrora.ysysmarthome.bean.ServerBoundDeviceBean;
import com.fenrora.ysysmarthome.bean.WaterPurifierHistoryBean;

import io.reactivex.Observable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SmartHomeApi extends HttpApi<SmartHomeService> {

    /**
     * Created on first use by instance() and shared for the life of the process.
     */
    private static SmartHomeApi api = null;

    @Override
    public Class<SmartHomeService> initService() {
        return SmartHomeService.class;
    }

    public static SmartHomeApi instance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (api == null) {
            synchronized (SmartHomeApi.class) {
                if (api == null) {
                    api = new SmartHomeApi();
                }
            }
        }
        return api;
    }

    public Observable<Object> bindAirBox(String userId, String houseId, String devicesName, String mac, String did) {
        // The same five keys are used by all three bind methods; the name goes under "name", not
        // "devicesName".
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("name", devicesName);
        paramMap.put("mac", mac);
        paramMap.put("did", did);
        paramMap.put("houseId", houseId);
        return dispose(apiService.bindAirBox(paramMap));
    }

    public Observable<String> unbindAirBox(String userId) {
        return dispose(apiService.unbindAirBox(userId));
    }

    public Observable<String> unbindAirCleaner(String userId) {
        return dispose(apiService.unbindAirCleaner(userId));
    }

    public Observable<Object> bindAirCleaner(String userId, String houseId, String devicesName, String mac, String did) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("name", devicesName);
        paramMap.put("mac", mac);
        paramMap.put("did", did);
        paramMap.put("houseId", houseId);
        return dispose(apiService.bindAirCleaner(paramMap));
    }

    public Observable<String> unbindWaterPurifier(String userId, String houseId) {
        return dispose(apiService.unbindWaterPurifier(userId, houseId));
    }

    public Observable<Object> bindWaterPurifier(String userId, String houseId, String devicesName, String mac, String did) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("name", devicesName);
        paramMap.put("mac", mac);
        paramMap.put("did", did);
        paramMap.put("houseId", houseId);
        // The user id travels both as a query parameter and inside the body.
        return dispose(apiService.bindWaterPurifier(userId, paramMap));
    }

    public Observable<List<WaterPurifierHistoryBean>> getWaterPurifierHistoryData(String userId, String did, int type) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("did", did);
        // The period type is sent unchanged as "dateType" and also picks the other end of the
        // range below.
        paramMap.put("dateType", type);
        // Only the calendar day is sent; the time of day is dropped.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String endDate = dateFormat.format(new Date());
        // Types 1, 2 and 3 move endTime back 5, 35 and 150 days; any other type leaves it at
        // today. For type 2 that is 35 × 86,400,000 = 3,024,000,000 ms, already past the int limit
        // of 2,147,483,647, so the long literal is needed.
        switch (type) {
            case 1:
                endDate = dateFormat.format(new Date(System.currentTimeMillis() - 5L * 24 * 60 * 60 * 1000));
                break;
            case 2:
                endDate = dateFormat.format(new Date(System.currentTimeMillis() - 35L * 24 * 60 * 60 * 1000));
                break;
            case 3:
                endDate = dateFormat.format(new Date(System.currentTimeMillis() - 150L * 24 * 60 * 60 * 1000));
                break;
        }
        // startTime is always today, and endTime is the earlier or equal date computed above.
        paramMap.put("startTime", dateFormat.format(new Date()));
        paramMap.put("endTime", endDate);
        return dispose(apiService.getWaterPurifierHistoryData(userId, paramMap));
    }

    public Observable<ServerBoundDeviceBean> getServerBoundDevices(String userId) {
        return dispose(apiService.getServerBoundDevices(userId));
    }

    public Observable<Object> setAirCleanerAutoCondition(String userId, String pmOrder, String pmType, String airCleanerCmd, String executeDate, String executeTime) {
        // All six values are forwarded as strings under keys matching their parameter names.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("pmOrder", pmOrder);
        paramMap.put("pmType", pmType);
        paramMap.put("airCleanerCmd", airCleanerCmd);
        paramMap.put("executeDate", executeDate);
        paramMap.put("executeTime", executeTime);
        return dispose(apiService.setAirCleanerAutoCondition(paramMap));
    }

    public Observable<List<AirCleanerAutoConditionBean>> getAirCleanerAutoConditionList(String userId) {
        return dispose(apiService.getAirCleanerAutoConditionList(userId));
    }

    public Observable<Object> openOrCloseAirCleanerAuto(String id, String type) {
        return dispose(apiService.openOrCloseAirCleanerAuto(id, type));
    }

    public Observable<Object> deleteAirCleanerAuto(String userId, String id) {
        return dispose(apiService.deleteAirCleanerAuto(userId, id));
    }

    public Observable<String> getZLWJConfigData(String userId) {
        return dispose(apiService.getZLWJConfigData(userId));
    }

    /**
     * The configuration travels as one JSON string under "configJson", with the user id in both
     * the query and the body.
     */
    public Observable<Object> uploadZLWJConfigData(String userId, String configJson) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("configJson", configJson);
        return dispose(apiService.uploadZLWJConfigData(userId, paramMap));
    }
}
