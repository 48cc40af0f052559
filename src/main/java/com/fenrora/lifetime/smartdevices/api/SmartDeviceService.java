/*
 * Declares the Retrofit HTTP calls to two separate remote services: an air box service (register
 * and log in, sending caller-supplied headers and a map serialized as the request body) and a
 * water purifier service (create an account, log in, bind a device by MAC address, send control
 * commands and read the latest device data). Each call returns an RxJava Observable. The absolute
 * URLs in the annotations take precedence over any Retrofit base URL.
 */
package com.fenrora.lifetime.smartdevices.api;

import com.fenrora.lifetime.smartdevices.bean.WaterPurifierData;
import com.fenrora.lifetime.smartdevices.bean.WaterPurifierLoginInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Calls that take a HeaderMap leave it to the caller to build the headers for each request.
 * Purifier register and login send no headers, and login puts the username and password into the
 * URL as query parameters.
 */
interface SmartDeviceService {

    //注册用户（空气盒子）
    @POST("https://api.kongqitu.cn/doc/user/register")
    Observable<String> registerAccountForAirBoxServer(@HeaderMap Map<String, String> header, @Body Map<String, Object> map);

    //登录用户（空气盒子）
    @POST("https://api.kongqitu.cn/doc/user/login")
    Observable<String> loginAirBoxServer(@HeaderMap Map<String, String> header, @Body Map<String, Object> map);


    //绑定设备（净水器）
    @FormUrlEncoded
    @POST("https://open.jingshuiyun.com/bind_mac")
    Observable<String> bindWaterPurifier(@HeaderMap Map<String, String> header , @Field("mac") String macAddress);

    //控制设备（净水器）
    @FormUrlEncoded
    @POST("https://open.jingshuiyun.com/device/control")
    Observable<String> controlWaterPurifier(@HeaderMap Map<String, String> header ,@Field("ctl") String ctl,@Field("value") String value);

    //注册用户（净水器）
    @FormUrlEncoded
    @POST("https://open.jingshuiyun.com/users/create")
    Observable<WaterPurifierLoginInfo> registerWaterPurifierAccount(@Field("newuser") String newuser,@Field("newpwd") String newpwd);

    //用户登录（净水器）
    @GET("https://open.jingshuiyun.com/users/login")
    Observable<WaterPurifierLoginInfo> loginWaterPurifierServer(@Query("username") String username,@Query("password")  String password);

    //获取设备数据（净水器）
    @GET("https://open.jingshuiyun.com/device/last")
    Observable<WaterPurifierData> getWaterPurifierData(@HeaderMap Map<String, String> header ,@Query("did")  String did);

}
