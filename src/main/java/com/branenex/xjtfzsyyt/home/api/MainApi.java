/*
 * Wraps the home screen's Retrofit service in one shared instance. Each method builds the
 * arguments or body map that the matching MainApiService call needs and passes the resulting
 * Observable through a base-class helper. Calls sent through dispose come back typed as the
 * payload alone, such as HomePage out of ApiResult<HomePage>. Calls sent through disposeOriginal
 * keep the whole ApiResult for the caller.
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
import com.fenrora.lifetime.commonutils.api.HttpApi;
import com.fenrora.lifetime.commonutils.bean.AirBoxDataBean;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.DynamicBean;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.mine.bean.CardCouponsBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 首页调用的接口
 */

public class MainApi extends HttpApi<MainApiService> {


    /**
     * Lazily created shared instance; it stays null until the first instance() call.
     */
    private static MainApi api = null;

    @Override
    public Class<MainApiService> initService() {
        return MainApiService.class;
    }

    /**
     * 双重分锁
     *
     * @return MainApi
     */
    public static MainApi instance() {
        // The outer check lets every call after the first skip the lock. The inner check stops two
        // threads that both saw null from each building an instance.
        if (api == null) {
            synchronized (MainApi.class) {
                if (api == null) {
                    api = new MainApi();
                }
            }
        }
        return api;
    }

    /**
     * 首页数据接口
     * @return
     */
    public Observable<HomePage> getHomePage(){
        return dispose(apiService.getHomePage());
    }

    /**
     * 家庭动态
     * @param userId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable<PageBean<FamilyDynamic>> getFamilyDynamic(String userId,int pageNo,int pageSize){
        // The service takes paging values as strings, so page 2 of size 20 goes out as "2" and
        // "20".
        return dispose(apiService.getFamilyDynamic(userId,String.valueOf(pageNo),String.valueOf(pageSize)));
    }

    /**
     * 家庭成员列表
     * @param positionCode
     * @return
     */
    public Observable<List<FamilyMemberInfo>> getFamilyMemberList(String positionCode){
        // positionCode is sent as the userId query parameter of the member-list request.
        return dispose(apiService.getFamilyMembers(positionCode));
    }

    /**
     * 给家庭成员点赞
     * @param userId 家庭成员ID
     * @return
     */
    public Observable<String> familyMemberPraise(String userId){
        return dispose(apiService.familyMemberPraise(userId));
    }

    /**
     * 获取家庭成员点赞数目
     * @param userId
     * @return
     */
    public Observable<HomeHeaderInfo> getFamilyMemberPraiseNumber(String userId){
        return  dispose(apiService.getFamilyMemberPraiseNumber(userId));
    }

    /**
     * 上传步数
     * @param userId 用户ID
     * @param stepNumber 步数
     * @return
     */
    public Observable<String> addMemberStepNumber(String userId,String stepNumber){
        // The map is sent as the POST body with the keys userId and stepNumber, and the step count
        // stays the string the caller gave.
        Map<String,Object> map=new HashMap<>();
        map.put("userId",userId);
        map.put("stepNumber",stepNumber);
        return dispose(apiService.addMemberStepNumber(map));
    }

    /**
     * 获取当个城市天气
     * @param cityName
     * @return
     */
    public Observable<WeatherBean> getCurrentCityWeather(String cityName){
        return dispose(apiService.getCurrentCityWeather(cityName));
    }

    /**
     * 获取所有天气数据
     * @param userId
     * @return
     */
    public Observable<List<AddCityBean>> getCItyByUserId(String userId){
        return dispose(apiService.getCItyByUserId(userId));
    }

    /**
     * 增加用户选择城市
     * @param userId
     * @param cityName
     * @return
     */
    public Observable<ApiResult<String>> addCity(String userId,String cityName){
        Map<String,Object> map=new HashMap<>();
        map.put("userId",userId);
        map.put("cityName",cityName);
        // disposeOriginal keeps the ApiResult wrapper, so the caller receives the full result
        // object rather than just its String payload.
        return disposeOriginal(apiService.addCity(map));
    }

    /**
     * 删除所有城市
     * @param id
     * @return
     */
    public Observable<ApiResult<String>> deleteCityByUserId(String id){
        // As with addCity, the caller gets the whole ApiResult rather than an unwrapped value.
        return disposeOriginal(apiService.deleteCityByUserId(id));
    }

    /**
     * 更新城市选择
     * @param userId
     * @param cityName
     * @return
     */
    public Observable<ApiResult<String>> selectDefaultCity(String userId,String cityName){
        // Uses the same body shape as addCity, with userId and cityName, but posts it to the
        // default-city endpoint.
        Map<String,Object> map=new HashMap<>();
        map.put("userId",userId);
        map.put("cityName",cityName);
        return disposeOriginal(apiService.selectDefaultCity(map));
    }

    public Observable<AirBoxDataBean> getAirBoxData(String userId) {
        return dispose(apiService.getAirBoxData(userId));
    }

    public Observable<List<HealthyItemBean>> getHealthyReport(String id) {
        return dispose(apiService.getHealthyReport(id));
    }

    public Observable<List<HealthyFamilyMember>> getHealthyFamilyMember(String userId) {
        return dispose(apiService.getHealthyFamilyMember(userId));
    }

    /**
     * 领取体验卡
     * @param userId
     * @return
     */
    public Observable<ExperienceTicketBean> experienceTicket(String userId){
        return dispose(apiService.experienceTicket(userId));
    }

    /**
     * 获取活动开始倒计时接口
     */
    public Observable<CountDownBean> getHolidayActivity(){
        return dispose(apiService.getHolidayActivity());
    }

    /**
     * 我的优惠卡列表
     * @param userId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable<PageBean<CardCouponsBean>> getTicketRefsByUserId(String userId, int pageNo, int pageSize){
        // Unlike getFamilyDynamic, the page values pass through as ints, and Retrofit turns them
        // into query strings.
        return dispose(apiService.getTicketRefsByUserId(userId,pageNo,pageSize));
    }

    //频道相关
    public Observable<List<Channel>> getChannelList(String userId) {
        return dispose(apiService.getChannelList(userId));
    }

    public Observable<PageBean<DynamicBean>> channelDetailNew(String userId, String channelId, String biotopeId, String pageNo, String pageSize) {
        // All five values, paging included, are strings here and are forwarded in the same order
        // as the service's query parameters.
        return dispose(apiService.channelDetailNew(userId,channelId,biotopeId,pageNo,pageSize));
    }

    public Observable<PageBean<DynamicBean>> channelDetailHot(String userId, String channelId, String biotopeId, String pageNo, String pageSize) {
        // Takes the same parameters as channelDetailNew but sends them to the hottest-dynamics
        // endpoint.
        return dispose(apiService.channelDetailHot(userId,channelId,biotopeId,pageNo,pageSize));
    }

    public Observable<String> channelConcern(String userId,String channelId, String type) {
        // The body carries userId, channelId and type, and type is passed to the server unchanged.
        Map<String,Object> map=new HashMap<>();
        map.put("userId",userId);
        map.put("channelId",channelId);
        map.put("type",type);
        return dispose(apiService.channelConcern(map));
    }

    public Observable<ChannelInfoBean.DataBean> getChannelInfo(String userId, String channelId) {
        return dispose(apiService.getChannelInfo(userId,channelId));
    }

    public Observable<List<ChooseChannelBean>> findChannel(String biotopeId){
        return dispose(apiService.findChannel(biotopeId));
    }

    public Observable<ApiResult> releaseDynamic(String userId, ReleaseDynamicBean dynamicBean){
        // Returns the raw ApiResult with no payload type, so callers get the untyped result object
        // itself.
        return disposeOriginal(apiService.releaseDynamic(userId,dynamicBean));
    }

    public Observable<GetNotificationCountBean.DataBean> getNotificationCount(String userId){
        // Unwrapped to the nested DataBean type of the notification-count result.
        return dispose(apiService.getNotificationCount(userId));
    }
}
