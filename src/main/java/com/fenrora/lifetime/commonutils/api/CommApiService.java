/*
 * Retrofit declaration of the common HTTP endpoints. Each method maps to one GET or POST request,
 * with its parameters bound as query strings, a path segment, a query map or a request body. Every
 * response is typed as Observable<ApiResult<T>>, with the payload type T inside, and CommApi
 * unwraps that ApiResult. Relative paths resolve against a base URL configured outside this
 * interface, while the payment calls carry absolute URLs that Retrofit uses as given.
 */
package com.fenrora.lifetime.commonutils.api;

import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.BuildingBean;
import com.fenrora.lifetime.commonutils.bean.CmbResult;
import com.fenrora.lifetime.commonutils.bean.CommonDetailBean;
import com.fenrora.lifetime.commonutils.bean.DynamicBean;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.QiNiuToken;
import com.fenrora.lifetime.commonutils.bean.ThumbsUpBean;
import com.fenrora.lifetime.commonutils.bean.UnionResult;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.bean.UserLevel;
import com.fenrora.lifetime.commonutils.bean.VerifyCodeBean;
import com.fenrora.lifetime.commonutils.bean.Version;
import com.fenrora.lifetime.commonutils.pay.PayEntry;
import com.fenrora.lifetime.commonutils.pay.wxpay.WXPayInfoImpli;
import com.fenrora.lifetime.commonutils.view.banner.BannerItem;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 通用apiservice
 */
public interface CommApiService {

    /**
     * Auto-login is a GET to user/loginScore that sends only the user id as a query parameter.
     */
    @GET("user/loginScore")
    Observable<ApiResult<String>> AutoLogin(@Query("userId") String userId);

    @GET("family/house/list")
    Observable<ApiResult<List<BuildingBean>>> getBuildingList(@Query("userId") String userId);

    /**
     * {pushmsgId} in the path is filled from the first argument, while the user id travels as a
     * query parameter.
     */
    @GET("push/message/click/{pushmsgId}")
    Observable<ApiResult<String>> pushMessageClick(@Path("pushmsgId") String pushmsgId, @Query("userId") String userId);

    //****************************************支付接口********************************************
    @POST("https://pay-gateway.example/pay/ali/app")
    Observable<ApiResult<String>> alipayPay(@Query("userId") String userId, @Body PayEntry bean);

    /**
     * An absolute URL here overrides the base URL, so this and the other payment calls go to their
     * own host; userId rides in the query while the PayEntry is converted into the request body.
     */
    @POST("https://pay-gateway.example/pay/cmb/wap")
    Observable<ApiResult<CmbResult>> cmbPay(@Query("userId") String userId, @Body PayEntry bean);

    @POST("https://pay-gateway.example/pay/union/app")
    Observable<ApiResult<UnionResult>> unionPay(@Query("userId") String userId, @Body PayEntry bean);

    /**
     * Asks for the outcome of a card payment; all three values are query parameters even though
     * the method is POST, so the request carries no body.
     */
    @POST("https://pay-gateway.example/pay/cmb/search/pay/result")
    Observable<ApiResult<String>> cmbPayResult(@Query("userId") String userId, @Query("paySn") String paySn, @Query("amount") String amount);

    @POST("https://pay-gateway.example/pay/wallet")
    Observable<ApiResult<String>> walletPay(@Query("userId") String userId, @Body PayEntry bean);

    @POST("https://pay-gateway.example/pay/wx/app")
    Observable<ApiResult<WXPayInfoImpli>> weChatPay(@Query("userId") String userId, @Body PayEntry bean);

    @GET("base/qiniu/token")
    Observable<ApiResult<QiNiuToken>> getQiNiuToken();


    /**
     * The query string is part of the fixed path, so every call asks for the android version info
     * without taking a parameter.
     */
    @GET("system/versionInfo?code=android")
    Observable<ApiResult<Version>> checkVersion();

    /**
     * userLevel is an int query parameter and goes out as its decimal text.
     */
    @GET("user/info")
    Observable<ApiResult<User>> getUserInfo(@Query("userId") String userId, @Query("userLevel") int userLevel);

    @GET("user/expericence/check")
    Observable<ApiResult<UserLevel>> getUserLevel(@Query("userId") String userId, @Query("userLevel") int userLevel);

    /**
     * The parameter is named bannerCode on the wire, and CommApi passes its positionCode here.
     */
    @GET("index/commend/banner/list")
    Observable<ApiResult<List<BannerItem>>> getBanner(@Query("bannerCode") String bannerCode);


    @GET("family/biotope/phone")
    Observable<ApiResult<String>> getCommunityPhone(@Query("biotopeId") String biotopeId);

    /**
     * All three identifiers are query parameters of a GET request, so giving a love card needs no
     * request body.
     */
    @GET("user/lovecard/giveLoveCard")
    Observable<ApiResult<String>> shareLoveCard(@Query("userId") String userId, @Query("loveCardType") String loveCardType, @Query("userLoveCardLogId") String userLoveCardLogId);

    /**
     * 获取验证码
     */
    @GET("verifycode/getVerifyCode")
    Observable<ApiResult<VerifyCodeBean>> getVerifyCode(@Query("mobile") String mobile);

    /**
     * 动态列表
     */
    @GET("neighbourhood/findUserChannelConcernContent")
    Observable<ApiResult<PageBean<DynamicBean>>> getDynamicLists(@QueryMap Map<String, Object> paramMap);

    /**
     * 获取动态详情
     *
     * @param type 动态类型
     */
    @GET("neighbourhood/findProjectInfoById")
    Observable<ApiResult<CommonDetailBean>> getCommonDetailLists(@Query("id") String id, @Query("type") String type);

    /**
     * 点赞
     */
    @POST("neighbourhood/addUserLikeById")
    Observable<ApiResult<ThumbsUpBean>> addUserLikeById(@Query("userId") String userId,@Query("channelBusinessId") String channelBusinessId,@Query("isValid") String isValid);


}
