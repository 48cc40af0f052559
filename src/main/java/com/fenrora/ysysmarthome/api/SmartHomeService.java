/*
 * A Retrofit interface declaring the server endpoints used by SmartHomeApi; each method returns an
 * RxJava Observable of ApiResult around its payload, which SmartHomeApi's dispose turns into an
 * Observable of the payload itself. GET endpoints take their arguments as query parameters, while
 * POST endpoints send a map as the request body, some adding the user id as a query parameter.
 */
package com.fenrora.ysysmarthome.api;

import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.ysysmarthome.bean.AirCleanerAutoConditionBean;
import com.fenrora.ysysmarthome.bean.ServerBoundDeviceBean;
import com.fenrora.ysysmarthome.bean.WaterPurifierHistoryBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SmartHomeService {

    /**
     * The body carries the name, MAC address, device id, house id and user id built by
     * SmartHomeApi.
     */
    @POST("airRabbit/bindAirRabbit")
    Observable<ApiResult<Object>> bindAirBox(@Body Map<String, Object> paramMap);

    @GET("airRabbit/unbindAirRabbit")
    Observable<ApiResult<String>> unbindAirBox(@Query("userId") String userId);

    @GET("airCleaner/unbindAirCleaner")
    Observable<ApiResult<String>> unbindAirCleaner(@Query("userId") String userId);

    @POST("airCleaner/bindAirCleaner")
    Observable<ApiResult<Object>> bindAirCleaner(@Body Map<String, Object> paramMap);

    @GET("water/unbindWaterDeviceById")
    Observable<ApiResult<String>> unbindWaterPurifier(@Query("userId") String userId, @Query("houseId") String houseId);

    /**
     * Unlike the other bind calls, this one also puts the user id in the query.
     */
    @POST("water/bindWaterDevice")
    Observable<ApiResult<Object>> bindWaterPurifier(@Query("userId") String userId, @Body Map<String, Object> paramMap);

    /**
     * A POST even though it only reads, because the date range and period type travel in the body.
     */
    @POST("water/historyData")
    Observable<ApiResult<List<WaterPurifierHistoryBean>>> getWaterPurifierHistoryData(@Query("userId") String userId, @Body Map<String, Object> paramMap);

    @GET("airCleaner/getAllDeviceByUserId")
    Observable<ApiResult<ServerBoundDeviceBean>> getServerBoundDevices(@Query("userId") String userId);

    @POST("auto/order/saveAutoOrder")
    Observable<ApiResult<Object>> setAirCleanerAutoCondition(@Body Map<String, Object> paramMap);

    /**
     * Returns every automatic condition for the given user; each bean's id is what the update and
     * delete calls below expect.
     */
    @GET("auto/order/getAutoOrderById")
    Observable<ApiResult<List<AirCleanerAutoConditionBean>>> getAirCleanerAutoConditionList(@Query("userId") String userId);

    //Y开启Auto，N关闭Auto
    @GET("auto/order/updateAutoOrderById")
    Observable<ApiResult<Object>> openOrCloseAirCleanerAuto(@Query("id") String id, @Query("type") String type);

    /**
     * Both the user id and the condition id go in the query.
     */
    @GET("auto/order/deleteAutoOrderById")
    Observable<ApiResult<Object>> deleteAirCleanerAuto(@Query("userId") String userId, @Query("id") String id);

    /**
     * The configuration arrives as a single string payload rather than a parsed bean.
     */
    @GET("family/config/getSysConfig")
    Observable<ApiResult<String>> getZLWJConfigData(@Query("userId") String userId);

    /**
     * Stores the JSON string that SmartHomeApi puts under "configJson" in the body.
     */
    @POST("family/config/addSysConfig")
    Observable<ApiResult<Object>> uploadZLWJConfigData(@Query("userId") String userId, @Body Map<String, Object> paramMap);
}
