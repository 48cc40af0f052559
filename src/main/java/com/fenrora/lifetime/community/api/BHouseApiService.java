/*
 * Declares the HTTP endpoints the community feature calls, as a Retrofit service interface whose
 * implementation is generated at runtime rather than written by hand. Each method maps one
 * annotated path and its parameters to a request: @Query arguments become URL query pairs, @Path
 * arguments fill a braced segment, and @Body objects are serialized by the Retrofit instance's
 * converter. Every method returns an RxJava Observable, so no request goes out until a subscriber
 * attaches, and each subscription sends its own request. Most responses are decoded into ApiResult
 * wrappers around bean types, and one method yields a raw Gson JsonObject instead.
 */
package com.fenrora.lifetime.community.api;

import com.google.gson.JsonObject;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.BuildingBean;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.ReplyVosBean;
import com.fenrora.lifetime.commonutils.bean.TopicItem;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.bean.VisitorBean;
import com.fenrora.lifetime.commonutils.pay.wxpay.WXPayInfoImpli;
import com.fenrora.lifetime.community.bean.AddReplyBean;
import com.fenrora.lifetime.community.bean.AddReportBean;
import com.fenrora.lifetime.community.bean.AroundProductsBean;
import com.fenrora.lifetime.community.bean.BiotopeBean;
import com.fenrora.lifetime.community.bean.BusinessBean;
import com.fenrora.lifetime.community.bean.BusinessEnterBean;
import com.fenrora.lifetime.community.bean.CategoryBean;
import com.fenrora.lifetime.community.bean.CityIdBean;
import com.fenrora.lifetime.community.bean.CityWelfare;
import com.fenrora.lifetime.community.bean.CommonPhoneBean;
import com.fenrora.lifetime.community.bean.CommunityAllServiceBean;
import com.fenrora.lifetime.community.bean.CommunityBean;
import com.fenrora.lifetime.community.bean.CommunityMainBean;
import com.fenrora.lifetime.community.bean.CommunityPagingBean;
import com.fenrora.lifetime.community.bean.CommunityWelfare;
import com.fenrora.lifetime.community.bean.ComplaintOrPraiseBean;
import com.fenrora.lifetime.community.bean.DoorBean;
import com.fenrora.lifetime.community.bean.DynamicDataBean;
import com.fenrora.lifetime.community.bean.FloorBean;
import com.fenrora.lifetime.community.bean.LikeBean;
import com.fenrora.lifetime.community.bean.MineRoomListBean;
import com.fenrora.lifetime.community.bean.NewCommunityMainBean;
import com.fenrora.lifetime.community.bean.NewPayEntry;
import com.fenrora.lifetime.community.bean.NoticeBean;
import com.fenrora.lifetime.community.bean.PayBuildingListBean;
import com.fenrora.lifetime.community.bean.PayListBean;
import com.fenrora.lifetime.community.bean.PaymentBean;
import com.fenrora.lifetime.community.bean.PaymentListBean;
import com.fenrora.lifetime.community.bean.PkComment;
import com.fenrora.lifetime.community.bean.PkDetailsBean;
import com.fenrora.lifetime.community.bean.PkVoteBackBean;
import com.fenrora.lifetime.community.bean.PkVoteBean;
import com.fenrora.lifetime.community.bean.PropertyPayHistoryBean;
import com.fenrora.lifetime.community.bean.PropertyPayListBean;
import com.fenrora.lifetime.community.bean.PropertyPreparePayListBean;
import com.fenrora.lifetime.community.bean.RepairListBean;
import com.fenrora.lifetime.community.bean.RepairTypeBean;
import com.fenrora.lifetime.community.bean.ServiceTypeBean;
import com.fenrora.lifetime.community.bean.VoteBean;
import com.fenrora.lifetime.community.bean.YellowPageBean;
import com.fenrora.lifetime.community.bean.YellowPageSecondaryBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import junit.framework.Test;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BHouseApiService {

    /**
     * 测试接口
     */
    @POST("/SimpleTarget")
    Observable<ApiResult<Test>> test(@Body Map<String, Object> map);

    // 查询用户所有服务类型
    @GET("area/service/list")
    Observable<ApiResult<List<CommunityAllServiceBean>>> listAllService(@Query("userId") String userId);

    // 获取社区首页信息
    @GET("area/service/index")
    Observable<ApiResult<CommunityMainBean>> getCommunityMain(@Query("code") String code, @Query("userId") String userId);

    /**
     * 保存我的首页服务列表
     */
    @POST("area/service/my/save")
    Observable<ApiResult> updateMyService(@Query("userId") String userId, @Body Map<String, Object> body);

    //    POST /area/repair/publish 用户报修
    @POST("area/repair/publish")
    Observable<ApiResult> saveNewRepair(@Query("userId") String userId, @Body Map<String, Object> body);

    //    GET /area/repair 用户报修列表
    @GET("area/repair")
    Observable<ApiResult<CommunityPagingBean<RepairListBean>>> listRepair(@Query("houseId") String userId,
                                                                          @Query("pageNo") int pageNo,
                                                                          @Query("pageSize") int pageSize);

    //    GET /area/repair/types 获取报修类型
    @GET("area/repair/types")
    Observable<ApiResult<List<RepairTypeBean>>> getRepairType();

    //    POST /area/repair/comment 维修评价
    @POST("area/repair/comment")
    Observable<ApiResult> saveComment(@Body Map<String, Object> body, @Query("userId") String userId);

    /**
     * 电话本
     */
    @GET("area/common/phone")
    Observable<ApiResult<CommunityPagingBean<CommonPhoneBean>>> listPhone(@Query("biotopeId") String biotopeId,
                                                                           @Query("pageNo") int pageNo,
                                                                           @Query("pageSize") int pageSize);

    //    GET /area/around/service/categories 获取周边顶级服务列表
    @GET("area/around/service/categories")
    Observable<ApiResult<List<YellowPageBean>>> listYellowPage();

    // 根据周边服务一级分类id、小区id查询所有二级分类
    @GET("area/around/service")
    Observable<ApiResult<CommunityPagingBean<YellowPageSecondaryBean>>> listAroundService(@Query("categoryId") String categoryId,
                                                                                           @Query("biotopeId") String biotopeId,
                                                                                           @Query("pageNo") int pageNo,
                                                                                           @Query("pageSize") int pageSize);

    /**
     * 获取单个活动主题
     */
    @GET("topic/{topicId}")
    Observable<ApiResult<TopicItem>> getTopicDetail(@Path("topicId") String topicId, @Query("userId") String userId);

    /**
     * 获取全部通知
     */
    @GET("pmc/notice")
    Observable<ApiResult<CommunityPagingBean<NoticeBean>>> listNotice(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("biotopeId") String biotopeId);

    /**
     * 获取单个通知
     */
    @GET("pmc/notice/{noticeId}")
    Observable<ApiResult<NoticeBean>> getNoticeDetail(@Path("noticeId") String noticeId);

    /**
     * 获取最近通知
     */
    @GET("pmc/notice/newest")
    Observable<ApiResult<NoticeBean>> getLastNotice(@Query("biotopeId") String biotopeId);

    //    GET /area/fee/property/unpaidList 未缴费
    @GET("area/fee/property/unpaidList")
    Observable<ApiResult<List<PropertyPayListBean.DataBean>>> getPropertyPayList(@Query("userId") String userId, @Query("houseId") String houseId);

    //    GET /area/fee/property/prepayList 预缴费
    @GET("area/fee/property/prepayList")
    Observable<ApiResult<List<PropertyPreparePayListBean.DataBean>>> getPropertyPreparePayList(@Query("userId") String userId, @Query("houseId") String houseId);

    //    GET /area/fee/property/pay/history 缴费记录
    @GET("area/fee/property/pay/history")
    Observable<ApiResult<List<PropertyPayHistoryBean.DataBean>>> getPropertyPayHistory(@Query("userId") String userId, @Query("houseId") String houseId);

    //根据userId查询用户最新的缴费信息
    @GET("area/fee/property/newestPayHistory")
    Observable<ApiResult<List<PaymentListBean>>> newestPayHistory(@Query("userId") String userId);

    @GET("area/fee/property/totalFee/{houseId}")
    Observable<ApiResult<PaymentBean>> totalFee(@Path("houseId") String houseId);

    /**
     * 根據userId分頁查詢用戶的繳費記錄
     */
    @GET("area/fee/property/payRecordsList")
    Observable<ApiResult<CommunityPagingBean<PayListBean>>> listPay(@Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    // 根据城市id获取对应的小区列表
    @GET("family/biotope/listByCity")
    Observable<ApiResult<List<CommunityBean>>> getCityList(@Query("cityId") String cityId);

    // 获取服务类型列表
    @GET("oto/get/serviceType/list")
    Observable<ApiResult<List<ServiceTypeBean>>> getServiceTypeList();

    // 根据楼栋编号或者楼层编号获取对应楼栋或楼层信息列表
    @GET("area/fee/property/building")
    Observable<ApiResult<ArrayList<FloorBean>>> floorAndDoor(@Query("biotopeId") String biotopeId, @Query("parentId") String parentId);

    //    GET /area/fee/property/houseList 根据楼栋编号获取房屋列表
    @GET("area/fee/property/houseList")
    Observable<ApiResult<List<DoorBean>>> getDoor(@Query("buildingId") String buildingId);

    //    POST /oto/join/store 商家入驻
    @POST("oto/join/store")
    Observable<ApiResult> businessRegister(@Query("userId") String userId, @Body BusinessEnterBean body);

    //    GET /oto/get/store/joinin 获取商家入驻资料
    @GET("oto/get/store/joinin")
    Observable<ApiResult<BusinessBean>> joinIn(@Query("userId") String userId);

    //    GET /oto/category/getAllCategory	获取分类tree
    @GET("oto/category/getAllCategory")
    Observable<ApiResult<List<CategoryBean>>> getAllCategory();

    //    GET /neighbourhood/findProjectInfoById	项目详情
    @GET("neighbourhood/findProjectInfoById")
    Observable<ApiResult<DynamicDataBean>> getDynamicDetails(@Query("userId") String userId,
                                                             @Query("businessId") String businessId,
                                                             @Query("businessCode") String businessCode);

    //    POST /neighbourhood/addReply	发表话题回复
    @POST("neighbourhood/addReply")
    Observable<ApiResult<String>> addReply(@Body AddReplyBean body);

    //    POST /neighbourhood/addTipoff	举报
    @POST("neighbourhood/addTipoff")
    Observable<ApiResult<String>> addReport(@Query("userId") String userId, @Body AddReportBean body);

    /**
     * 获取业主投票/公共事务
     */
    @GET("propertyPk/find/pkAndVote/plist")
    Observable<ApiResult<CommunityPagingBean<PkVoteBean>>> getVoteAll(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("biotopeId") String biotopeId);

    /**
     * 获取业主投票/公共事务详情
     */
    @GET("vote/detail")
    Observable<ApiResult<VoteBean>> getVoteDetials(@Query("id") String id, @Query("userId") String userId);

    /**
     * 业主投票
     */
    @POST("vote/doVote")
    Observable<ApiResult> vote(@Query("userId") String userId, @Body Map<String, Object> body);

    /**
     * 获取业主投票vote
     */
    @GET("vote/list")
    Observable<ApiResult<CommunityPagingBean<PkVoteBean>>> getVote(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("biotopeId") String biotopeId);

    /**
     * 获取业主投票pk
     */
    @GET("propertyPk/find/pk/pList")
    Observable<ApiResult<CommunityPagingBean<PkVoteBean>>> getVotePk(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("biotopeId") String biotopeId);

    /**
     * 获取业主投票pk详情
     */
    @GET("propertyPk/find/pk/view")
    Observable<ApiResult<PkDetailsBean>> getPkVoteDetials(@Query("propertyPkId") String propertyPkId, @Query("userId") String userId);

    /**
     * /propertyPk/add/pk/comment PK投票评论
     */
    @POST("propertyPk/add/pk/comment")
    Observable<ApiResult> addPkComment(@Query("propertyPkId") String propertyPkId,
                                       @Query("userId") String userId,
                                       @Query("content") String content);

    /**
     * PK投票评论列表
     */
    @GET("propertyPk/find/pk/comment/pList")
    Observable<ApiResult<CommunityPagingBean<PkComment>>> pkComment(@Query("propertyPkId") String propertyPkId,
                                                                    @Query("pageNo") int pageNo,
                                                                    @Query("pageSize") int pageSize);

    /**
     * /propertyPk/add/pk/vote PK投票
     */
    @POST("propertyPk/add/pk/vote")
    Observable<ApiResult<PkVoteBackBean>> pkVote(@Query("propertyPkId") String propertyPkId,
                                                 @Query("userId") String userId,
                                                 @Query("voteType") String voteType);


    /**
     * 获取缴费对象
     */
    @GET("area/fee/property/pay/history/houseList")
    Observable<ApiResult<List<PayBuildingListBean>>> houseList(@Query("userId") String userId);

    /**
     * 获取自己房产房屋
     */
    @GET("family/house/list")
    Observable<ApiResult<List<MineRoomListBean.DataBean>>> getRoomList(@Query("userId") String userId);


    /**
     * 查看是否开通服务：
     */
    @GET("area/service/increase/frequency")
    Observable<JsonObject> frequency(@Query("userId") String userId, @Query("serviceId") String serviceId);

    //    POST /neighbourhood/addUserLikeById 点赞
    @POST("neighbourhood/addUserLikeById")
    Observable<ApiResult<LikeBean>> addUserLikeById(@Query("userId") String userId, @Query("channelBusinessId") String channelBusinessId, @Query("isValid") String isValid);

    /**
     * 生成社区二维码
     */
    @POST("family/gated/openCode")
    Observable<ApiResult<VisitorBean>> generateEwm(@Query("userId") String userId, @Body Map<String, Object> body);

    /**
     * 更新绑定的房屋
     *
     * @param userId 用户id
     * @param param  绑定参数
     */
    @POST("family/house/updateBind")
    Observable<ApiResult<User.UserHouseBean>> UpdateBindRoom(@Query("userId") String userId, @Body Map<String, Object> param);

    /**
     * 投诉/表扬
     */
    @POST("complaint/addComplaint")
    Observable<ApiResult<String>> addComplaintOrPraise(@Body ComplaintOrPraiseBean bean);

    /**
     * 通知回复
     */
    @GET("neighbourhood/reply/list")
    Observable<ApiResult<PageBean<ReplyVosBean>>> replyList(@Query("businessId") String businessId,
                                                            @Query("pageNo") int pageNo,
                                                            @Query("pageSize") int pageSize);

    /**
     * 获取城市福利
     */
    @GET("oto/city/welfare")
    Observable<ApiResult<PageBean<CityWelfare>>> getCityWelfare(@Query("cityId") String cityId);

    /**
     * 获取周边活动
     */
    @GET("oto/city/benefit")
    Observable<ApiResult<List<CommunityWelfare>>> getPeripheryWelfare(@Query("cityId") String cityId);


    /**
     * Mixes a POST body with query parameters: the map is serialized by the converter into the
     * request body, while userId, pageSize and pageNo travel in the URL. Retrofit appends query
     * pairs in declaration order, so userId 7 with pageSize 20 and pageNo 1 produces
     * aroundProducts?userId=7&pageSize=20&pageNo=1. Here pageSize comes before pageNo, the reverse
     * of the other paged calls, so positional arguments must follow this signature. The response
     * decodes into a PageBean of AroundProductsBean rather than the CommunityPagingBean used by
     * most paged endpoints.
     */
    @POST("oto/product/aroundProducts")
    Observable<ApiResult<PageBean<AroundProductsBean>>> aroundProducts(@Body Map<String, Object> body,
                                                                       @Query("userId") String userId,
                                                                       @Query("pageSize") int pageSize,
                                                                       @Query("pageNo") int pageNo);

    //获取小区列表
    @GET("family/biotope/simpleList")
    Observable<ApiResult<List<BiotopeBean>>> getBiotope();

    //获取用户所有房屋列表
    @GET("family/house/list")
    Observable<ApiResult<List<BuildingBean>>> getBuildingList(@Query("userId") String userId);


    /**
     * Uses a full HTTPS URL, which Retrofit takes as is and does not resolve against the base URL,
     * so this request goes to a separate payment host whatever base the service was built with.
     * The caller's id is sent as the payerId query pair and the NewPayEntry is serialized as the
     * body. The answer is decoded as an ApiResult wrapping a single String, and subscribing twice
     * posts the same entry twice.
     */
    @POST("https://pay-gateway.example/ali/pay/app/orderStr")
    Observable<ApiResult<String>> alipayPay(@Query("payerId") String payerId, @Body NewPayEntry payEntry);

    /**
     * Shares the absolute-host form, the payerId query name and the NewPayEntry body type with
     * alipayPay, so one entry object can be sent to either endpoint, and only the path and the
     * decoded result differ. The Java parameter is named userId but is still sent as payerId,
     * since the annotation, not the variable name, sets the query key. The response is decoded
     * into an ApiResult wrapping WXPayInfoImpli, a type from the shared pay package rather than
     * the community beans.
     */
    @POST("https://pay-gateway.example/wx/pay/app")
    Observable<ApiResult<WXPayInfoImpli>> weChatPay(@Query("payerId") String userId, @Body NewPayEntry payEntry);

    // 首页改版后新的首页数据
    @GET("area/service/newIndex")
    Observable<ApiResult<List<NewCommunityMainBean>>> getNewCommunityList(@Query("userId") String userId);
    // 根据小区ID 找 对应的城市ID
    @GET("oto/operation/city/isOperation")
    Observable<ApiResult<CityIdBean>> getCityId(@Query("cityId") String cityId);

}
