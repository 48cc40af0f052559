/*
 * Declares, as a Retrofit interface, the HTTP endpoints behind the personal-center features: login
 * and phone binding, addresses, favorites and follows, feedback and help, mall and O2O orders with
 * their refunds and logistics, community and room binding, messages, door devices, wallet and pay
 * password, and user activity feeds. Retrofit builds the implementation, and each method's
 * annotations fix the HTTP verb, the path, and where every argument goes: query string, query map,
 * request body, form fields or path segment. Mall endpoints usually have an O2O twin under the
 * oto/ path that returns its own bean types. Most calls identify the current user through a userId
 * query parameter.
 */
package com.fenrora.lifetime.mine.api;

import com.fenrora.lifetime.commonutils.bean.AddOrder;
import com.fenrora.lifetime.commonutils.bean.Address;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.SettleBean;
import com.fenrora.lifetime.commonutils.bean.SettleItemBean;
import com.fenrora.lifetime.commonutils.bean.TransportBean;
import com.fenrora.lifetime.commonutils.bean.TransportFreeBean;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.bean.VerifyCodeBean;
import com.fenrora.lifetime.commonutils.bean.VisitorBean;
import com.fenrora.lifetime.mine.bean.AddRefundBean;
import com.fenrora.lifetime.mine.bean.AddRefundCallBackBean;
import com.fenrora.lifetime.mine.bean.AddRefundOTOBean;
import com.fenrora.lifetime.mine.bean.AddressBean;
import com.fenrora.lifetime.mine.bean.ApplyRefundBean;
import com.fenrora.lifetime.mine.bean.Attention;
import com.fenrora.lifetime.mine.bean.CancelReason;
import com.fenrora.lifetime.mine.bean.CardCouponsBean;
import com.fenrora.lifetime.mine.bean.CenterStatistics;
import com.fenrora.lifetime.mine.bean.ChangeTreasureBean;
import com.fenrora.lifetime.mine.bean.CityResp;
import com.fenrora.lifetime.mine.bean.Collect;
import com.fenrora.lifetime.mine.bean.CollectProduct;
import com.fenrora.lifetime.mine.bean.ConsumerCodeUsageRecordsBean;
import com.fenrora.lifetime.mine.bean.CouponListBean;
import com.fenrora.lifetime.mine.bean.Device;
import com.fenrora.lifetime.mine.bean.DynamicItem;
import com.fenrora.lifetime.mine.bean.DynamicNewItem;
import com.fenrora.lifetime.mine.bean.EvaluateCommitBean;
import com.fenrora.lifetime.mine.bean.EvaluateServerCommitBean;
import com.fenrora.lifetime.mine.bean.ExpressBean;
import com.fenrora.lifetime.mine.bean.FamilyMemberBean;
import com.fenrora.lifetime.mine.bean.FamilyShareBean;
import com.fenrora.lifetime.mine.bean.Fans;
import com.fenrora.lifetime.mine.bean.FeedbackItem;
import com.fenrora.lifetime.mine.bean.GetNotificationCountBean;
import com.fenrora.lifetime.mine.bean.HelpItem;
import com.fenrora.lifetime.mine.bean.Integral;
import com.fenrora.lifetime.mine.bean.MallCancelReason;
import com.fenrora.lifetime.mine.bean.Message;
import com.fenrora.lifetime.mine.bean.OrderDetailItem;
import com.fenrora.lifetime.mine.bean.OrderListItem;
import com.fenrora.lifetime.mine.bean.OrderLogistics;
import com.fenrora.lifetime.mine.bean.OrderRefundDetail;
import com.fenrora.lifetime.mine.bean.OrderSum;
import com.fenrora.lifetime.mine.bean.OtoRefundDetialsBean;
import com.fenrora.lifetime.mine.bean.RefundDetailsBean;
import com.fenrora.lifetime.mine.bean.RefundGoodsListBean;
import com.fenrora.lifetime.mine.bean.RefundListBean;
import com.fenrora.lifetime.mine.bean.RefundReason;
import com.fenrora.lifetime.mine.bean.Room;
import com.fenrora.lifetime.mine.bean.ServerListItem;
import com.fenrora.lifetime.mine.bean.ServerOrderDetailItem;
import com.fenrora.lifetime.mine.bean.ServerSum;
import com.fenrora.lifetime.mine.bean.TicketCountBean;
import com.fenrora.lifetime.mine.bean.UpdateRefundBean;
import com.fenrora.lifetime.mine.bean.UpdateRefundOTOBean;
import com.fenrora.lifetime.mine.bean.Village;
import com.fenrora.lifetime.mine.bean.WalletLog;
import com.fenrora.lifetime.mine.bean.logisticsItemBean;
import com.fenrora.lifetime.mine.bean.logisticsO2OItemBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import junit.framework.Test;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every method returns an RxJava Observable. All but getInviteCode wrap their payload in
 * ApiResult; getInviteCode hands back the raw ResponseBody so the caller can read the image bytes
 * itself. Paths without a scheme resolve against the Retrofit base URL. The WeChat token call and
 * the O2O order detail use full URLs instead, so they do not follow the base URL. A path with a
 * leading slash keeps only the base URL's host and drops any path the base URL carries.
 */
public interface MineApiService {


    /**
     * 首次更新手机号
     */
    @POST("user/firstUpdateMobile")
    Observable<ApiResult<String>> firstUpdateMobile(@Body Map<String, Object> param);

    /**
     * 微信登录接口
     */
    @POST("user/weixinLogin")
    Observable<ApiResult<User>> wxLogin(@Body Map<String, Object> param);

    /**
     * 微信绑定用户接口
     */
    @POST("user/wxBindUser")
    Observable<ApiResult<User>> wxBindUser(@Body Map<String, Object> param);

    /**
     * 获取钱包/账户信息
     */
    @GET("user/account/wallet/info")
    Observable<ApiResult<Map<String, Double>>> getWalletInfo(@Query("userId") String uid);

    /**
     * 绑定手机号
     */
    @POST("user/updateBindMobile")
    Observable<ApiResult<User>> updateBindMobile(@Body Map<String, Object> param);

    /**
     * 获取微信 access_token
     */
    @POST("https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code")
    Observable<ApiResult<String>> WXgetAccessToken(@Query("appid") String appId,
                                                   @Query("code") String code, @Query("secret") String appSecret);

    /**
     * 用户登录服务
     */
    @POST("user/login")
    Observable<ApiResult<User>> UserLogin(@Body Map<String, Object> param);

    /**
     * 获取验证码的校验
     *
     * @param mobile 手机号
     */
    @GET("user/judgeMobileBind")
    Observable<ApiResult<VerifyCodeBean>> judgeMobileBind(@Query("mobile") String mobile);

    /**
     * 判断手机号是否被注册
     * @param mobile    手机号
     */
    @GET("user/judgeMobilrRegister")
    Observable<ApiResult<VerifyCodeBean>> judgeMobilrRegister(@Query("mobile") String mobile);

    /**
     * 用户退出服务
     */
    @GET("user/loginOut")
    Observable<ApiResult<String>> userLoginOut(@Query("userId") String userId);

    /******************************首页模块** END**************/

    /**
     * 家庭成员列表
     */
    @GET("family/member/list")
    Observable<ApiResult<List<FamilyMemberBean>>> getFamilyList(@Query("userId") String accountId);

    /**
     * 项目对接的用户地址信息服务
     */
    @GET("user/address/list")
    Observable<ApiResult<List<Address>>> getUserAddressList(@Query("userId") String uid);

    /**
     * 添加用户地址信息服务
     */
    @POST("user/address/add")
    Observable<ApiResult<Address>> SaveAddress(@Query("userId") String userId, @Body AddressBean addressParam);

    /**
     * 更新用户地址信息服务
     */
    @POST("user/address/update")
    Observable<ApiResult<String>> UpdateAddress(@Query("userId") String userId, @Body AddressBean addressParam);

    /**
     * 用户删除地址
     */
    @POST("user/address/del")
    Observable<ApiResult<String>> DeleteAddress(@Query("userId") String userId, @Query("userAddressId") String userAddressId);

    /**
     * 更新用户的服务
     */
    @POST("user/updateInfo")
    Observable<ApiResult> updateUserInfo(@Query("userId") String userId, @Body Map<String, Object> param);


    /**
     * 获取会员积分信息
     */
    @GET("user/account/myScore")
    Observable<ApiResult<Integral>> getIntegral(@QueryMap Map<String, Object> params);

    /**
     * 商品收藏列表
     */
    @GET("favorite/product/list")
    Observable<ApiResult<PageBean<CollectProduct>>> getProductCollectList(@QueryMap Map<String, Object> params);

    /**
     * 应用模块，我的收藏
     */
    @GET("topic/my")
    Observable<ApiResult<PageBean<Collect>>> myCollect(@QueryMap Map<String, Object> params);

    /**
     * Pages through the users this user follows. Paging and user identity come entirely from the
     * caller's map, and each entry becomes a query parameter, so the caller must supply every key
     * the server expects. Retrofit rejects a map containing a null key or value before any request
     * is sent.
     */
    @GET("user/fans/myAttention")
    Observable<ApiResult<PageBean<Attention>>> myAttention(@QueryMap Map<String, Object> params);

    /**
     * Mirror of myAttention for the users who follow this user. It has the same query-map
     * contract, but each page holds Fans items instead of Attention items.
     */
    @GET("user/fans/myFans")
    Observable<ApiResult<PageBean<Fans>>> myFans(@QueryMap Map<String, Object> params);


    /**
     * 取消商品收藏
     */
    @POST("favorite/batch/cancel")
    Observable<ApiResult> cancelProductCollect(@Query("userId") String uid, @Body Map<String, Object> params);

    /**
     * Whatever the method name suggests, this posts to user/fans/cancelAttention, so it removes a
     * follow rather than a favorite. It is a POST with no body: every map entry travels in the
     * query string, and nothing is sent in the request body.
     */
    @POST("user/fans/cancelAttention")
    Observable<ApiResult> cancelCollect(@QueryMap Map<String, Object> params);

    /**
     * Counterpart of cancelCollect that adds a follow through user/fans/addAttention, with the
     * same POST-with-query-map shape. ApiResult is used raw here, so the reply carries no typed
     * payload for callers to read.
     */
    @POST("user/fans/addAttention")
    Observable<ApiResult> addCollect(@QueryMap Map<String, Object> params);

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("topic/unmark")
    Observable<ApiResult> cancelCollectTopic(@Field("userId") String userId, @Field("topicId") String topicId);

    /**
     * 用户反馈信息类型
     */
    @GET("feedback/types")
    Observable<ApiResult<List<FeedbackItem>>> getFeedbackTypes();

    /**
     * 添加意见反馈
     */
    @POST("feedback/addInfo")
    Observable<ApiResult> addFeedback(@Query("userId") String uid, @Body Map<String, Object> params);

    /**
     * 帮助列表
     */
    @GET("help/list")
    Observable<ApiResult<List<HelpItem>>> getHelpList();

    /**
     * helpId replaces the {helpId} segment of the path. Retrofit percent-encodes the value, so a
     * slash inside an id stays within one segment instead of adding another. Returns a single
     * HelpItem, the detail counterpart of the entries from getHelpList.
     */
    @GET("help/details/{helpId}")
    Observable<ApiResult<HelpItem>> getHelpDetail(@Path("helpId") String helpId);


    /**
     * 获取订单列表
     */
    @GET("order/list")
    Observable<ApiResult<PageBean<OrderListItem>>> getOrderListByState(
            @Query("userId") String uid, @Query("orderState") String orderState, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * O2O service orders take the same four parameters as getOrderListByState but are read from
     * the oto/ path and paged into ServerListItem. pageNo and pageSize are primitive ints, so they
     * are always sent; for example, pageNo 1 and pageSize 10 request the first page of ten orders.
     */
    @GET("oto/user/order/list")
    Observable<ApiResult<PageBean<ServerListItem>>> getServerListByState(
            @Query("userId") String uid, @Query("orderState") String orderState, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * Unlike its neighbours, this path is a full URL. Retrofit therefore ignores the base URL for
     * this call and always uses this fixed host, whichever server the rest of the interface points
     * at. Both userId and orderId are appended as query parameters.
     */
    @GET("https://api.example/api/v2/oto/user/order/detail")
    Observable<ApiResult<ServerOrderDetailItem>> getServerOrderDetailByOrderId(
            @Query("userId") String uid, @Query("orderId") String orderId);

    /**
     * 获取订单详情
     */
    @GET("order/detail")
    Observable<ApiResult<OrderDetailItem>> getOrderDetailByOrderId(
            @Query("userId") String uid, @Query("orderId") String orderId);

    /**
     * 得到退款详情
     * @param orderId  订单id
     * @param refundId 退款id
     */
    @POST("order/refund/after/sale/apply/update")
    Observable<ApiResult<UpdateRefundBean>> getUpdateApplyRefund(@Query("userId") String uid,
                                                                 @Query("orderId") String orderId,
                                                                 @Query("refundReturnId") String refundId,
                                                                 @Body List<String> param);

    /**
     * Creates a new after-sale request for a mall order. It takes the same userId, orderId and
     * List<String> body as getUpdateApplyRefund, but no refundReturnId, because no refund record
     * exists yet. The list is converted into the request body, and the reply is decoded into
     * AddRefundBean rather than UpdateRefundBean.
     */
    @POST("order/refund/after/sale/apply/add")
    Observable<ApiResult<AddRefundBean>> getAddApplyRefund(@Query("userId") String uid,
                                                           @Query("orderId") String orderId,
                                                           @Body List<String> param);

    /**
     * 取消订单
     *
     * @param orderId 订单id
     */
    @POST("order/cancel")
    Observable<ApiResult<String>> CancelOrder(@Query("userId") String userId,
                                              @Query("orderId") String orderId);

    /**
     * Cancels an O2O order without giving a reason. otoCancelReason posts to the same
     * oto/user/order/cancel path with an extra reasonId query parameter. In the same way,
     * CancelOrder and mallCancelReason share order/cancel for mall orders, with mallCancelReason
     * adding cancelCauseId.
     */
    @POST("oto/user/order/cancel")
    Observable<ApiResult<String>> CanceO2OlOrder(@Query("userId") String userId,
                                                 @Query("orderId") String orderId);

    /**
     * 确认收货
     */
    @POST("order/confirm/receipt")
    Observable<ApiResult<String>> confirmOrder(@Query("userId") String userId,
                                               @Query("orderId") String orderId);

    /**
     * 延长收货时间
     */
    @POST("order/extend/receive/time")
    Observable<ApiResult<String>> extendReceive(@Query("userId") String userId,
                                                @Query("orderId") String orderId);

    /**
     * Fetches the payment data needed to pay an existing mall order. The map is sent as the
     * request body, and the result is decoded into AddOrder, the same type getOTOPayInfo returns
     * for service orders, so one payment flow can handle either.
     */
    @POST("order/pay/info")
    Observable<ApiResult<AddOrder>> getPayInfo(@Query("userId") String userId,@Body Map<String,Object> param);

    /**
     * O2O counterpart of getPayInfo: same userId query, body map and AddOrder result, read from
     * the oto/user/order/pay/info path.
     */
    @POST("oto/user/order/pay/info")
    Observable<ApiResult<AddOrder>> getOTOPayInfo(@Query("userId") String userId,@Body Map<String,Object> param);

    /**
     * 待评价服务
     */
    @POST("product/comment/add")
    Observable<ApiResult<String>> commentOrder(@Query("userId") String userId, @Body EvaluateCommitBean param);
    /**
     * 待评价服务
     */
    @POST("oto/user/order/comment")
    Observable<ApiResult<String>> commentServer(@Query("userId") String userId, @Body EvaluateServerCommitBean param);

    /**
     * 申请退款
     */
    @POST("order/apply/refund/money")
    Observable<ApiResult<AddRefundCallBackBean>> RefundOrder(@Query("userId") String userId, @Body Map<String, Object> param);

    /**
     * 显示退款详情
     */
    @GET("order/refund/money/detail")
    Observable<ApiResult<OrderRefundDetail>> showRefundDetail(@Query("userId") String userId, @Query("orderId") String orderId);

    /**
     * 订单提醒服务
     */
    @POST("order/reminder")
    Observable<ApiResult<String>> reminderOrder(@Query("userId") String userId, @Query("orderId") String orderid);

    /**
     * 显示退货详情
     */
    @GET("order/refund/return/detail")
    Observable<ApiResult<RefundDetailsBean>> refundDetails(@Query("userId") String userId,
                                                           @Query("refundReturnId") String orderId);

    /**
     * 退货的理由
     */
    @GET("order/refund/reason")
    Observable<ApiResult<List<RefundReason>>> getRefundReason(@Query("userId") String userId);

    /**
     * Lists the order's products that can still be put into a mall refund. refundReturnId is sent
     * along with orderId and userId. Retrofit leaves a null query value out of the URL, so a null
     * refundReturnId simply omits that parameter from the request.
     */
    @GET("order/refund/getCanRefund/productList")
    Observable<ApiResult<List<RefundGoodsListBean>>> getRefundGoodsList(@Query("userId") String userId,
                                                                        @Query("orderId") String orderId,
                                                                        @Query("refundReturnId") String refundReturnId);

    /**
     * 取消退货
     */
    @POST("order/revoke/refund/apply")
    Observable<ApiResult<String>> cancelRefund(@Query("userId") String userId, @Query("refundReturnId") String refundReturnId);

    /**
     * 申请退款
     */
    @POST("order/apply/refund")
    Observable<ApiResult<AddRefundCallBackBean>> applyRefund(@Query("userId") String userId, @Body Map<String, Object> params);

    /**
     * 优惠卷服务
     */
    @GET("card/list")
    Observable<ApiResult<List<CouponListBean.DataBean>>> getCouponList(@Query("userId") String uid);

    /**
     * 小区房间列表
     */
    @GET("family/house/listByFamilyBiotope")
    Observable<ApiResult<PageBean<Room>>> getRoomList(@Query("familyBiotopeId") String userId, @Query("searchKey") String searchKey,
                                                      @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 物流详情
     */
    @GET("order/see/logistics")
    Observable<ApiResult<OrderLogistics>> SeeLogistics(@Query("userId") String userId, @Query("orderId") String orderId);

    /**
     * 通过城市ID获取小区列表
     * GET
     */
    @GET("family/biotope/search")
    Observable<ApiResult<List<Village>>> getVillageList(@Query("geoCityId") String geoCityId);


    /**
     * 获取城市及小区列表
     * GET
     */
    @GET("family/biotope/listWithCity")
    Observable<ApiResult<List<CityResp>>> getCityList();


    /**
     * 申请绑定房间
     * POST
     */
    @POST("family/house/bind")
    Observable<ApiResult<User.UserHouseBean>> BindRoom(@Query("userId") String userId, @Body Map<String, Object> param);

    /**
     * 申请修改绑定绑定房间
     * POST
     */
    @POST("family/house/updateBind")
    Observable<ApiResult<User.UserHouseBean>> UpdateBindRoom(@Query("userId") String userId, @Body Map<String, Object> param);



    /**
     * 申请邀请码
     * POST
     */
    @POST("family/gated/openCode")
    Observable<ApiResult<VisitorBean>> generateEwm(@Query("userId") String userId, @Body Map<String, Object> param);


    /**
     * 绑定家人就获取邀请码
     * POST
     */
    @POST("family/member/invitation")
    Observable<ApiResult<FamilyShareBean>> getInviteUrl(@Query("userId") String userId, @Body Map<String,Object> param);


    /*******************************个人中心模块** END***************/

    /*******************************商城模块START***************/

    /**
     * 预购模块，提交订单服务
     */
    @POST("cart/settle")
    Observable<ApiResult<SettleBean>> userSettle(@Query("userId") String userId, @Query("buyFrom") String buyFrom, @Body List<SettleItemBean> param);

    /**
     * 运费接口
     */
    @POST("cart/expressFee")
    Observable<ApiResult<List<TransportBean>>> transportFree(@Body List<TransportFreeBean> param, @Query("addressId") String addressId, @Query("userId") String userId);


    /*******************************商城模块 END***************/
    /*****************************消息模块START ****************/
    /**
     * 获取消息列表的服务
     */
    @GET("user/message/list")
    Observable<ApiResult<PageBean<Message>>> getMessage(@Query("userId") String uid, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * messageId fills the path segment while userId stays a query parameter. For example,
     * messageId 42 and userId 7 produce user/message/details/42?userId=7 relative to the base URL.
     */
    @GET("user/message/details/{messageId}")
    Observable<ApiResult<Message>> getMsgDetail(@Path("messageId") String messageId, @Query("userId") String userId);


    /**
     * Returns the unread message count decoded directly into the nested
     * GetNotificationCountBean.DataBean, so ApiResult's payload is that inner type rather than the
     * outer bean.
     */
    @GET("user/message/notRead/count")
    Observable<ApiResult<GetNotificationCountBean.DataBean>> getNotificationCount(@Query("userId") String userId);
    /************************* 消息模块END *******************/

    /******************门禁模块* START********************/

    /**
     * 获取门禁列表
     */
    @GET("family/smarthome/list")
    Observable<ApiResult<List<Device>>> getUserDeviceList(@Query("userId") String uid);

    /**
     * 验证业主电话号码
     *
     * @param mobile     电话号码
     * @param verifyCode 验证码
     * @param id         房间ID
     */
    @GET("family/house/validateMobileNew")
    Observable<ApiResult<String>> validRoomMobile(@Query("userId") String uid, @Query("mobile") String mobile, @Query("verifyCode") String verifyCode, @Query("familyHouseId") String id);

    /**
     * 解绑设备
     */
    @POST("family/smarthome/unbind")
    Observable<ApiResult<String>> unbindDevice(@Query("userId") String uid, @Body Map<String, Object> param);

    /*******************门禁模块* END********************/

    /**************** 钱包* START**********/
    @GET("user/account/wallet/log")
    Observable<ApiResult<PageBean<WalletLog>>> getWalletLog(@QueryMap Map<String, Object> params);
    /**
     * Starts an account top-up. The map goes in the request body, and the reply is a plain
     * string-to-string map rather than a dedicated bean, so callers must read its entries by key.
     */
    @POST("user/account/recharge")
    Observable<ApiResult<Map<String, String>>> getAccountRecharge(@Query("userId") String uid, @Body Map<String, Object> param);

    /***************钱包* END***********/
    @GET("user/statsInfo")
    Observable<ApiResult<CenterStatistics>> getCenterStatistics(@QueryMap Map<String,Object> params);

    /**
     * 取消原因列表
     */
    @GET("cancelCause/findAllCancelCause")
    Observable<ApiResult<List<MallCancelReason>>> mallReasonList();

    /**
     * 商城 提交取消原因
     * cancelCauseId   原因ID
     * orderId   取消的订单ID
     * userId   用户id
     */
    @POST("order/cancel")
    Observable<ApiResult<String>> mallCancelReason(@Query("userId") String uid,@Query("orderId") String orderId,@Query("cancelCauseId") String cancelCauseId);

    /**
     * 退货快递公司列表
     */
    @GET("order/refund/express")
    Observable<ApiResult<List<ExpressBean>>>  express();

    /**
     * O2O取消原因列表
     */
    @GET("oto/user/order/cancel/reasonList")
    Observable<ApiResult<List<CancelReason>>> otoReasonList();

    /**
     * O2O提交取消理由
     * reasonId   原因ID
     * orderId   取消的订单ID
     * userId   用户id
     */
    @POST("oto/user/order/cancel")
    Observable<ApiResult<String>> otoCancelReason(@Query("userId") String uid,@Query("orderId") String orderId,@Query("reasonId") String reasonId);

    /**
     * 申请售后列表
     */
    @GET("oto/user/refund/list")
    Observable<ApiResult<PageBean<RefundListBean>>> getRefundList(@Query("userId") String uid, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 待使用订单数量
     */
    @GET("oto/user/ticket/count/noUse")
    Observable<ApiResult<TicketCountBean>> countTicketByUserId(@Query("userId") String uid);

    /**
     * 消费码使用记录
     */
    @GET("oto/user/order/consume/logs")
    Observable<ApiResult<ConsumerCodeUsageRecordsBean>>consumeLog(@Query("id") String consumerCode);

    /**
     * 消费码卡卷列表
     */
    @GET("oto/user/ticket/list")
    Observable<ApiResult<PageBean<CardCouponsBean>>> getTicketRefsByUserId(@Query("userId")String useerId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /*
     * 删除订单 OTO
     * */
    @POST("oto/user/order/delete")
    Observable<ApiResult<String>> deleteOrder(@Query("userId") String uid,@Query("orderId") String orderId);



    /**
     * 动态
     */
    @GET("user/topicLog/list")
    Observable<ApiResult<PageBean<DynamicItem>>> getTopicLog(
            @Query("userId") String uid,@Query("seeUserId") String seeUserId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    /**
     * 修改支付密码
     */
    @FormUrlEncoded
    @POST("user/account/updatePayPwd")
    Observable<ApiResult> updatePayPwd(@FieldMap Map<String, Object> param);

    /**
     * 设置支付密码
     */
    @FormUrlEncoded
    @POST("user/account/setPayPwd")
    Observable<ApiResult> setPayPwd(@FieldMap Map<String, Object> params);

    /**
     * 验证旧的支付密码
     */
    @FormUrlEncoded
    @POST("user/account/checkPayPwd")
    Observable<ApiResult> verifyOldPayPwd(@FieldMap Map<String, Object> params);

    /**
     * 重制支付密码
     */
    @POST("user/account/reSetPayPwd")
    Observable<ApiResult> setResetPayPwd(@Query("userId") String uid,@Body Map<String,Object> params);

    /**
     * Submits the return-shipment details for a mall refund. applyLogisticsOTO below does the same
     * for O2O refunds on its own path, with the same userId query and map body.
     */
    @POST("order/submit/logistics/apply")
    Observable<ApiResult<String>> applyLogistics(@Query("userId") String uid, @Body Map<String,Object> params);

    /**
     * 提交 快递单号，提交物流信息
     * 地址：oto/user/refund/fillInRefundDelivery
     * @param params         请求参数    物流信息
     */
    @POST("oto/user/refund/fillInRefundDelivery")
    Observable<ApiResult<String>> applyLogisticsOTO(@Query("userId") String uid, @Body Map<String,Object> params);

    /**
     * 添加退款/退货
     */
    @POST("oto/user/refund/applyRefund")
    Observable<ApiResult<String>> applyRefundOTO(@Query("userId") String uid,@Body ApplyRefundBean applyRefundBean);
    /**
     * 得到退款详情
     */
    @GET("oto/user/refund/selectRefundOrder")
    Observable<ApiResult<UpdateRefundOTOBean>> getUpdateApplyRefundOTO(@Query("userId") String uid,
                                                                 @Query("orderId") String orderId,
                                                                 @Query("refundOrderId") String refundId);
    /**
     * 取消退款
     */
    @GET("oto/user/refund/revocationApply")
    Observable<ApiResult<Boolean>>cancelRefundOTO(@Query("userId") String uid,@Query("refundOrderId") String refundOrderId);
    /**
     * 增加退款/退货数据
     */
    @GET("oto/user/refund/selectOrderProductInfo")
    Observable<ApiResult<AddRefundOTOBean>> getAddApplyRefundOTO(@Query("userId") String uid,
                                                           @Query("orderId") String orderId);

    /**
     * 退款详情
     */
    @GET("oto/user/refund/detail")
    Observable<ApiResult<OtoRefundDetialsBean>>getOtoRefundDetails(@Query("userId") String uid, @Query("refundOrderId") String refundOrderId);

    @POST("/SimpleTarget")
    Observable<ApiResult<Test>> test(@Body Map<String, Object> params);

    /**
     * Fetches order counts for O2O service orders as a ServerSum; getUserOrderSum below does the
     * same for mall orders.
     */
    @GET("oto/user/order/count")
    Observable<ApiResult<ServerSum>> getServerOrderSum(
            @Query("userId") String uid);

    /**
     * Mall counterpart of getServerOrderSum, reading order/count into OrderSum for the given
     * userId.
     */
    @GET("order/count")
    Observable<ApiResult<OrderSum>> getUserOrderSum(
            @Query("userId") String uid);
    /**
     * 查询退款物流信息  goods
     * order/refund/log?userId=用户Id&refundReturnId=退货单Id
     */
    @GET("order/refund/log")
    Observable<ApiResult<List<logisticsItemBean>>> getRefundlogs(@Query("userId") String uid,
                                                                 @Query("refundReturnId") String orderId);
    /**
     * 查询o2o退款物流
     *  oto/seller/refund/log?id=售后Id
     */
    @GET("oto/seller/refund/log")
    Observable<ApiResult<List<logisticsO2OItemBean>>> getO2ORefundlogs(@Query("id") String  id);


    /**
     * 获取动态 　换宝藏
     */
    @GET("exchange/treasure/get/my/treasure/plist")
    Observable<ApiResult<PageBean<ChangeTreasureBean>>> getTreasureList(@Query("pageNo") int pageNo,
                                                                        @Query("pageSize") int pageSize,
                                                                        @Query("userId") String seeUserId,
                                                                        @Query("seeUserId") String accountId);

    /**
     * 获取动态
     */
    @GET("user/myLog/list")
    Observable<ApiResult<PageBean<DynamicNewItem>>> getTreasureTopicLog( @Query("userId") String uid,
                                                                      @Query("seeUserId") String accountId,
                                                                      @Query("pageNo") int pageNo,
                                                                      @Query("pageSize") int pageSize);

    /**
     * 获取二维码
     * GET
     * user/shareQr
     */
    @GET("user/shareQr")
    Observable<ResponseBody> getInviteCode(@Query("userId") String userId, @Query("width") int width, @Query("height") int height);


}
