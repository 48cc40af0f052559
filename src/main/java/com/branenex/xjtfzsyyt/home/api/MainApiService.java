/*
 * Declares the home module's HTTP endpoints for Retrofit, which builds the implementation from
 * these annotations. @GET methods send their arguments as URL query parameters, while @POST
 * methods send a Map or a bean as the request body. Every response is read as an ApiResult
 * wrapping the typed payload, which MainApi either unwraps or keeps.
 */
package com.branenex.xjtfzsyyt.home.api;

import com.branenex.xjtfzsyyt.home.bean.AddCityBean;
import com.branenex.xjtfzsyyt.home.bean.Channel;
import com.branenex.xjtfzsyyt.home.bean.ChannelInfoBean;
import com.branenex.xjtfzsyyt.home.bean.ChooseChannelBean;
import com.branenex.xjtfzsyyt.home.bean.CountDownBean;
import com.branenex.xjtfzsyyt.home.bean.ExperienceTicketBean;
import com.branenex.xjtfzsyyt.home.bean.FamilyDynamic;
import com.branenex.xjtfzsyyt.home.bean.FamilyMemberInfo;
import com.branenex.xjtfzsyyt.home.bean.GetNotificationCountBean;
import com.branenex.xjtfzsyyt.home.bean.HealthyFamilyMember;
import com.branenex.xjtfzsyyt.home.bean.HealthyItemBean;
import com.branenex.xjtfzsyyt.home.bean.HomeHeaderInfo;
import com.branenex.xjtfzsyyt.home.bean.HomePage;
import com.branenex.xjtfzsyyt.home.bean.ReleaseDynamicBean;
import com.branenex.xjtfzsyyt.home.bean.WeatherBean;
import com.fenrora.lifetime.commonutils.bean.AirBoxDataBean;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.DynamicBean;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.mine.bean.CardCouponsBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description: 首页访问的接口
 */

public interface MainApiService {

    /**
     * 首页数据接口
     * @return
     */
    @GET("index/all")
    Observable<ApiResult<HomePage>> getHomePage();

    /**
     * 家庭动态
     * @param userId
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GET("family/group/dynamic")
    Observable<ApiResult<PageBean<FamilyDynamic>>> getFamilyDynamic(@Query("userId")String userId, @Query("pageNo")String pageNo, @Query("pageSize")String pageSize);

    /**
     * 家庭成员列表
     * @param userId
     * @return
     *
     */
    @GET("family/member/getMemberInfoById")
    Observable<ApiResult<List<FamilyMemberInfo>>> getFamilyMembers(@Query("userId")String userId);

    /**
     * 给家庭成员点赞
     * @param userId 家庭成员ID
     * @return
     */
    @GET("family/member/addMemberUpvote")
    Observable<ApiResult<String>> familyMemberPraise(@Query("userId")String userId);

    /**
     * 获取家庭成员点赞数目
     * @param userId
     * @return
     */
    @GET("family/member/getMemberUpvoteNumbers")
    Observable<ApiResult<HomeHeaderInfo>> getFamilyMemberPraiseNumber(@Query("userId")String userId);

    /**
     * 上传步数
     * @param map
     * @return
     */
    @POST("family/member/addMemberStepNumber")
    Observable<ApiResult<String>> addMemberStepNumber(@Body Map<String,Object> map);

    /**
     * 获取当个城市天气
     * @param cityName
     * @return
     */
    @GET("watcher/appGetWatcher")
    Observable<ApiResult<WeatherBean>> getCurrentCityWeather(@Query("cityName")String cityName);

    /**
     * 获取所有天气数据
     * @param userId
     * @return
     */
    @GET("city/getCItyByUserId")
    Observable<ApiResult<List<AddCityBean>>> getCItyByUserId(@Query("userId")String userId);

    /**
     * 增加用户选择城市
     * @param map
     * @return
     */
    @POST("city/addCity")
    Observable<ApiResult<String>> addCity(@Body Map<String,Object> map);

    /**
     * 删除所有城市
     * @param id
     * @return
     */
    @GET("city/deleteCityByUserId")
    Observable<ApiResult<String>> deleteCityByUserId(@Query("id")String id);

    /**
     * 更新城市选择
     * @param map
     * @return
     */
    @POST("city/selectDefaultCity")
    Observable<ApiResult<String>> selectDefaultCity(@Body Map<String,Object> map);

    /**
     * A query-only GET returning the air box reading for userId. The path is relative, so Retrofit
     * resolves it against the configured base URL.
     */
    @GET("airRabbit/callThirdParties")
    Observable<ApiResult<AirBoxDataBean>> getAirBoxData(@Query("userId") String userId);

    /**
     * The single query key is id, not userId, and the response is a list of report items.
     */
    @GET("health/reportView")
    Observable<ApiResult<List<HealthyItemBean>>> getHealthyReport(@Query("id") String id);

    /**
     * Keyed by userId and answered with a list of per-member entries, which MainApi unwraps to the
     * bare list.
     */
    @GET("health/simpleView")
    Observable<ApiResult<List<HealthyFamilyMember>>> getHealthyFamilyMember(@Query("userId") String userId);

    /**
     * 领取体验卡
     * @param userId
     * @return
     */
    @GET("oto/user/order/receive/experienceticket")
    Observable<ApiResult<ExperienceTicketBean>> experienceTicket(@Query("userId")String userId);

    /**
     * 获取活动开始倒计时接口
     */
    @GET("topicsHomepage/newest")
    Observable<ApiResult<CountDownBean>> getHolidayActivity();

    /**
     * 我的优惠卡列表
     * @param userId
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GET("oto/user/ticket/list")
    Observable<ApiResult<PageBean<CardCouponsBean>>> getTicketRefsByUserId(@Query("userId")String userId, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize);

    /**
     * Returns the channel list for userId; like the other neighbourhood GET endpoints below, every
     * argument goes out as a query string.
     */
    @GET("neighbourhood/findAllChannelType")
    Observable<ApiResult<List<Channel>>> getChannelList(@Query("userId") String userId);

    /**
     * Takes five query parameters, paging included, all typed String. Retrofit writes them in
     * declaration order and leaves a null argument out of the URL.
     */
    @GET("neighbourhood/findReviewsDynamicsByChannel")
    Observable<ApiResult<PageBean<DynamicBean>>> channelDetailNew(@Query("userId") String userId,
                                                   @Query("channelId") String channelId,
                                                   @Query("biotopeId") String biotopeId,
                                                   @Query("pageNo") String pageNo,
                                                   @Query("pageSize") String pageSize);

    /**
     * Has the same five parameters and response type as the previous method; only the path
     * differs.
     */
    @GET("neighbourhood/findHottestDynamicsByChannel")
    Observable<ApiResult<PageBean<DynamicBean>>> channelDetailHot(@Query("userId") String userId,
                                                   @Query("channelId") String channelId,
                                                   @Query("biotopeId") String biotopeId,
                                                   @Query("pageNo") String pageNo,
                                                   @Query("pageSize") String pageSize);
    /**
     * The map is serialized as the POST body by the converter the Retrofit instance uses, and
     * MainApi fills it with userId, channelId and type.
     */
    @POST("neighbourhood/addUserChannelConcern")
    Observable<ApiResult<String>> channelConcern(@Body Map<String,Object> map);

    /**
     * The response type is the nested ChannelInfoBean.DataBean, so the ApiResult wraps that inner
     * class directly.
     */
    @GET("neighbourhood/getChannelMsg")
    Observable<ApiResult<ChannelInfoBean.DataBean>> getChannelInfo(@Query("userId") String userId,
                                                     @Query("channelId") String channelId);

    /**
     * Looks up channels by biotopeId only, with no user parameter.
     */
    @GET("neighbourhood/findChannel")
    Observable<ApiResult<List<ChooseChannelBean>>> findChannel(@Query("biotopeId") String biotopeId);

    /**
     * Mixes both styles: userId rides in the URL query while the ReleaseDynamicBean is sent as the
     * body. The raw ApiResult type leaves the payload untyped.
     */
    @POST("neighbourhood/addDynamics")
    Observable<ApiResult> releaseDynamic(@Query("userId") String userId,@Body ReleaseDynamicBean dynamicBean);

    /**
     * 消息通知
     * @param userId
     * @return
     */
    @GET("user/message/notRead/count")
    Observable<ApiResult<GetNotificationCountBean.DataBean>> getNotificationCount(@Query("userId") String userId);
}
