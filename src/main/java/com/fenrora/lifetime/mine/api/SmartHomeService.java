/*
 * Declares the smart-home HTTP calls as a Retrofit interface. Each method sends a GET to a path
 * under family/smarthome, passes its arguments as query parameters and emits the parsed ApiResult
 * through an RxJava Observable. The interface holds no state, so callers supply the user and house
 * ids on every call.
 */
package com.fenrora.lifetime.mine.api;

import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.mine.bean.MineMainBean;
import com.fenrora.lifetime.mine.bean.SmartHome;
import com.fenrora.lifetime.mine.bean.SmartHomeSpeechControl;
import com.fenrora.lifetime.mine.bean.SmartRoomDevice;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SmartHomeService {

    /**
     * Parameter order is not uniform: userId comes before houseId here but after it in
     * getSmartInfo, so check positions when calling.
     */
    @GET("family/smarthome/getHouseInfo")
    Observable<ApiResult<SmartHome>> getHouseInfo(@Query("userId") String userId, @Query("houseId") String houseId);

    @GET("family/smarthome/getSmartInfo")
    Observable<ApiResult<List<MineMainBean>>> getSmartInfo(@Query("houseId") String houseId, @Query("userId") String userId);

    /**
     * Despite the setter-like name this is a GET like the others, and it replies with a list of
     * SmartRoomDevice.
     */
    @GET("family/smarthome/editSmart")
    Observable<ApiResult<List<SmartRoomDevice>>> setSmartProfiles(@Query("smartProfileId") String smartProfileId,
                                                                  @Query("houseId") String houseId,
                                                                  @Query("userId") String userId);

    /**
     * The status goes out as plain text, and the reply body is a bare String.
     */
    @GET("family/smarthome/editDevice")
    Observable<ApiResult<String>> controlDevice(@Query("deviceId") String deviceId,
                                         @Query("houseId") String houseId,
                                         @Query("userId") String userId,
                                         @Query("status") String status);

    /**
     * Sends free text in message together with the user and house ids, and replies with a
     * SmartHomeSpeechControl.
     */
    @GET("family/smarthome/speech/contro")
    Observable<ApiResult<SmartHomeSpeechControl>> speechControl(@Query("userId") String userId,
                                                                @Query("houseId") String houseId,
                                                                @Query("message") String message);
}
