/*
 * Exposes the smart-home calls through a single shared instance built on HttpApi over
 * SmartHomeService. Each method forwards its arguments to apiService and passes the resulting
 * Observable through the base class's dispose or disposeOriginal.
 */
package com.fenrora.lifetime.mine.api;

import com.fenrora.lifetime.commonutils.api.HttpApi;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.mine.bean.MineMainBean;
import com.fenrora.lifetime.mine.bean.SmartHome;
import com.fenrora.lifetime.mine.bean.SmartHomeSpeechControl;
import com.fenrora.lifetime.mine.bean.SmartRoomDevice;

import io.reactivex.Observable;

import java.util.List;

public class SmartHomeApi extends HttpApi<SmartHomeService> {

    private static SmartHomeApi api = null;

    @Override
    public Class<SmartHomeService> initService() {
        return SmartHomeService.class;
    }

    /**
     * Lazily creates the instance on the first call and returns it on every later call.
     * Synchronizing stops two threads from each creating their own instance on first use.
     */
    public static synchronized SmartHomeApi instance() {
        if (api == null) {
            api = new SmartHomeApi();
        }
        return api;
    }

    public Observable<SmartHome> getHouseInfo(String userId, String houseId) {
        return dispose(apiService.getHouseInfo(userId, houseId));
    }

    public Observable<ApiResult<List<SmartRoomDevice>>> setSmartProfiles(String smartProfileId,
                                                                         String fBiotopeId,
                                                                         String userId) {
        // Unlike the other methods, this uses disposeOriginal and hands callers the full ApiResult
        // instead of a bare result.
        return disposeOriginal(apiService.setSmartProfiles(smartProfileId, fBiotopeId, userId));
    }

    public Observable<String> controlDevice(String smartProfileId,
                                            String fBiotopeId,
                                            String smartDeviceId,
                                            boolean status) {
        // The service expects a flag string rather than a boolean, so true is sent as "Y" and
        // false as "N".
        return dispose(apiService.controlDevice(smartProfileId, fBiotopeId, smartDeviceId, status ? "Y" : "N"));
    }

    public Observable<SmartHomeSpeechControl> speechControl(String userId, String houseId, String interaction) {
        return dispose(apiService.speechControl(userId, houseId, interaction));
    }

    public Observable<List<MineMainBean>> getSmartInfo(String familyBiotopeId, String userId) {
        return dispose(apiService.getSmartInfo(familyBiotopeId, userId));
    }

}
