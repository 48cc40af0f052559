/*
 * Wraps the "mine" module's remote calls behind one shared MineApi object. Each public method
 * gathers its arguments, often into a HashMap body or a request bean, and passes them to the
 * matching method of the inherited apiService. It then routes the result through dispose or
 * disposeOriginal from HttpApi. Going by the declared return types, dispose yields the payload
 * type itself (for example Observable<User>), while disposeOriginal keeps what the service
 * returns, such as ApiResult<User> or a raw ResponseBody. Several methods leave empty optional
 * values out of their maps, and a few take the current user id from Data.getUserId().
 */
package com.fenrora.lifetime.mine.api;

import android.text.TextUtils;

import com.fenrora.lifetime.commonutils.api.HttpApi;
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
import com.fenrora.lifetime.commonutils.util.Data;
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
import com.fenrora.lifetime.mine.bean.EvaluateBean;
import com.fenrora.lifetime.mine.bean.EvaluateCommitBean;
import com.fenrora.lifetime.mine.bean.EvaluateServerBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Test;

import okhttp3.ResponseBody;

/**
 * 我的模块Api封装
 */
public class MineApi extends HttpApi<MineApiService> {
    /**
     * Lazily created shared instance handed out by instance(); it stays null until the first call.
     */
    private static MineApi api = null;

    /**
     * The returned class tells the generic base HttpApi which service interface this wrapper
     * targets; every method below calls through the inherited apiService typed as MineApiService.
     */
    @Override
    public Class<MineApiService> initService() {
        return MineApiService.class;
    }

    /**
     * Returns the shared wrapper. The outer null check skips the lock once the object exists. The
     * inner check, made while holding the class lock, stops two threads that both saw null from
     * each creating an object. Callers that go through here all get the same instance.
     */
    public static MineApi instance() {
        if (api == null) {
            synchronized (MineApi.class) {
                if (api == null) {
                    api = new MineApi();
                }
            }
        }
        return api;
    }


    /**
     * 微信授权登陆
     *
     * @param openId
     * @return
     */
    public Observable<ApiResult<User>> wxLogin(String openId) {
        // The open id travels under the key "openid" here, while wxBindUser sends the same value
        // as "appWxOpenid"; the two keys differ, so copy the right one when adding calls.
        Map<String, Object> map = new HashMap<>();
        map.put("openid", openId);
        // disposeOriginal keeps the ApiResult wrapper, so the caller receives the whole result
        // around the User rather than the User alone.
        return disposeOriginal(apiService.wxLogin(map));
    }

    /**
     * 判断手机号与微信是否绑定
     *
     * @param mobile
     * @return
     */
    public Observable<ApiResult<VerifyCodeBean>> judgeMobileBind(String mobile) {
        // The mobile goes to the service as a direct argument rather than inside a map body.
        return disposeOriginal(apiService.judgeMobileBind(mobile));
    }

    /**
     * 获取微信access_token
     *
     * @param appid
     * @param code
     * @param secret
     * @return
     */
    public Observable<ApiResult<String>> WXgetAccessToken(String appid, String code, String secret) {
        // appid, code and secret are passed by position, so their order here must match the
        // parameter order of the service method.
        return disposeOriginal(apiService.WXgetAccessToken(appid, code, secret));
    }

    /**
     * 绑定微信
     *
     * @param openId
     * @param verifyCode
     * @param mobile
     * @return
     */
    public Observable<ApiResult<User>> wxBindUser(String openId, String verifyCode, String mobile) {
        // All three values are put even when null or empty; nothing is checked before the call.
        Map<String, Object> map = new HashMap<>();
        map.put("verifyCode", verifyCode);
        map.put("mobile", mobile);
        map.put("appWxOpenid", openId);
        return disposeOriginal(apiService.wxBindUser(map));
    }

    /**
     * 首次更换手机号
     *
     * @param verifyCode
     * @param mobile
     * @return
     */
    public Observable<ApiResult<String>> firstUpdateMobile(String verifyCode, String mobile) {
        // Unlike updateBindMobile, this sends only the new mobile and its code, with no oldMobile
        // entry.
        Map<String, Object> map = new HashMap<>();
        map.put("verifyCode", verifyCode);
        map.put("mobile", mobile);
        return disposeOriginal(apiService.firstUpdateMobile(map));
    }

    /**
     * 手机号更新绑定
     *
     * @param verifyCode
     * @param mobile
     * @param oldMobile
     * @return
     */
    public Observable<ApiResult<User>> updateBindMobile(String verifyCode, String mobile, String oldMobile) {
        // The body carries both the new and the old mobile along with the verification code for
        // the new number.
        Map<String, Object> map = new HashMap<>();
        map.put("verifyCode", verifyCode);
        map.put("mobile", mobile);
        map.put("oldMobile", oldMobile);
        return disposeOriginal(apiService.updateBindMobile(map));
    }

    /**
     * 判断手机号注册
     *
     * @param mobile
     * @return
     */
    public Observable<ApiResult<VerifyCodeBean>> judgeMobilrRegister(String mobile) {
        return disposeOriginal(apiService.judgeMobilrRegister(mobile));
    }

    public Observable<Test> getTestApi(String name) {
        return dispose(apiService.test(null));
    }

    /**
     * 登录
     *
     * @param mobile
     * @param verifyCode
     * @return
     */
    public Observable<User> UserLogin(String mobile, String verifyCode) {
        // Unlike wxLogin, this goes through dispose, so the observable emits the User itself
        // rather than an ApiResult.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        return dispose(apiService.UserLogin(params));
    }

    /**
     * 用户收货地址列表
     *
     * @param userId
     * @return
     */
    public Observable<List<Address>> getUserAddressList(String userId) {
        // The user id is forwarded unchanged; the list type comes from the shared commonutils
        // Address bean, not the mine AddressBean.
        return dispose(apiService.getUserAddressList(userId));
    }

    /**
     * 新增地址
     *
     * @param userId
     * @param addressBean
     * @return
     */
    public Observable<Address> SaveAddress(String userId, AddressBean addressBean) {
        // The AddressBean is handed to the service as it is, with the user id passed beside it;
        // the result is an Address, whereas UpdateAddress yields a String.
        return dispose(apiService.SaveAddress(userId, addressBean));
    }

    /**
     * 更新地址
     *
     * @param userId
     * @param addressBean
     * @return
     */
    public Observable<String> UpdateAddress(String userId, AddressBean addressBean) {
        return dispose(apiService.UpdateAddress(userId, addressBean));
    }

    /**
     * 删除地址
     *
     * @param userId
     * @return
     */
    public Observable<String> DeleteAddress(String userId, String usaddid) {
        // usaddid picks the address to delete and goes to the service after the user id.
        return dispose(apiService.DeleteAddress(userId, usaddid));
    }

    /**
     * 消息列表
     *
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable<PageBean<Message>> getMessage(String
                                                            userId, int pageNo, int pageSize) {
        // Page number and size are forwarded unchanged; no range check is made here, so callers
        // must supply values the server accepts.
        return dispose(apiService.getMessage(userId, pageNo, pageSize));
    }

    /**
     * 消息详情
     *
     * @param userId
     * @return
     */
    public Observable<Message> getMsgDetail(String userId, String
            messageId) {
        // The service method takes messageId before userId, the reverse of this method's parameter
        // order, so the swap here is needed to keep the ids in the right slots.
        return dispose(apiService.getMsgDetail(messageId, userId));
    }

    /**
     * 某种状态订单列表
     *
     * @param orderState
     * @param pageSize
     * @param pageNo
     * @return
     */
    public Observable<PageBean<OrderListItem>> getOrderListByState(String
                                                                           userId, String orderState, int pageNo, int pageSize) {
        // orderState is sent as a raw string with the paging values; which states exist is decided
        // by the caller and server.
        return dispose(apiService.getOrderListByState(userId, orderState, pageNo, pageSize));
    }

    /**
     * 某种状态服务订单列表
     *
     * @param orderState
     * @param pageSize
     * @param pageNo
     * @return
     */
    public Observable<PageBean<ServerListItem>> getServerListByState(String
                                                                             userId, String orderState, int pageNo, int pageSize) {
        // Same shape as getOrderListByState but for service orders, returning ServerListItem
        // pages.
        return dispose(apiService.getServerListByState(userId, orderState, pageNo, pageSize));
    }


    /**
     * 某种状态订单详情
     *
     * @param userId
     * @return
     */
    public Observable<OrderDetailItem> getOrderDetailByOrderId(String
                                                                       userId, String orderId) {
        // Fetches one shop order's detail by user and order id.
        return dispose(apiService.getOrderDetailByOrderId(userId, orderId));
    }

    /**
     * 某种状态服务订单详情
     *
     * @param userId
     * @return
     */
    public Observable<ServerOrderDetailItem> getServerOrderDetailByOrderId(String
                                                                                   userId, String orderId) {
        // Service-order counterpart of getOrderDetailByOrderId.
        return dispose(apiService.getServerOrderDetailByOrderId(userId, orderId));
    }

    /**
     * 结算
     *
     * @param userId
     * @return
     */
    public Observable<SettleBean> userSettle(String
                                                     userId, String buyFrom, List<SettleItemBean> list) {
        // The settlement item list and buyFrom tag go to the service unchanged after the user id;
        // an empty list is passed on as empty.
        return dispose(apiService.userSettle(userId, buyFrom, list));
    }

    /**
     * 查看物流
     *
     * @param orderId
     * @return
     */
    public Observable<OrderLogistics> getLogisticsInfo(String
                                                               userId, String orderId) {
        // The public name differs from the service call: this delegates to SeeLogistics with the
        // same two ids.
        return dispose(apiService.SeeLogistics(userId, orderId));
    }

    /**
     * 获取申请退款原因
     *
     * @param userId
     * @return
     */
    public Observable<List<RefundReason>> getRefundReason(String
                                                                  userId) {
        // Only the user id is sent; the reasons returned supply the reasonId used by RefundOrder.
        return dispose(apiService.getRefundReason(userId));
    }

    /**
     * 退款申请
     *
     * @param orderId
     * @return
     */
    public Observable<AddRefundCallBackBean> RefundOrder(String
                                                                 userId, String orderId, String reasonId) {

        // refundType is fixed to "MONEY", so this call always asks for a money-only refund;
        // applyRefund is the path that lets the caller choose the refund type.
        Map<String, Object> params = new HashMap<>();
        params.put("refundType", "MONEY");
        params.put("orderId", orderId);
        params.put("reasonId", reasonId);
        return dispose(apiService.RefundOrder(userId, params));
    }

    /**
     * 取消订单
     *
     * @param orderId
     * @return
     */
    public Observable<String> CancelOrder(String
                                                  userId, String orderId) {
        // Shop-order cancel; O2O orders use CanceO2OlOrder, which hits a different service method
        // with the same two ids.
        return dispose(apiService.CancelOrder(userId, orderId));
    }

    /**
     * O2O取消订单
     *
     * @param orderId
     * @return
     */
    public Observable<String> CanceO2OlOrder(String
                                                     userId, String orderId) {
        // O2O cancel counterpart of CancelOrder.
        return dispose(apiService.CanceO2OlOrder(userId, orderId));
    }

    /**
     * O2O取消原因
     *
     * @param userId
     * @param orderId
     * @param reasonId "userId": "12345", "orderId": "546123", "reasonId": "54653"
     */
    public Observable<String> otoCancelReason(String userId, String orderId, String reasonId) {
        // The three ids are passed by position; reasonId is expected to come from otoReasonList.
        return dispose(apiService.otoCancelReason(userId, orderId, reasonId));
    }

    /**
     * 感觉商城取消原因
     *
     * @param userId
     * @param orderId
     * @param cancelCauseId
     * @return
     */
    public Observable<String> mallCancelReason(String userId, String orderId, String cancelCauseId) {
        // Shop counterpart of otoCancelReason; cancelCauseId is expected to come from
        // mallReasonList.
        return dispose(apiService.mallCancelReason(userId, orderId, cancelCauseId));
    }

    /**
     * 动态列表
     *
     * @param userId
     * @param seeUserId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable<PageBean<DynamicItem>> getTopicLog(String
                                                                 userId, String seeUserId, int pageNo, int pageSize) {

        // Pages through the topic log of seeUserId as viewed by userId.
        return dispose(apiService.getTopicLog(userId, seeUserId, pageNo, pageSize));
    }

    /**
     * 个人中心统计条数
     *
     * @param userId
     * @param seeUserId
     * @return
     */
    public Observable<CenterStatistics> getCenterStatistics(String userId, String seeUserId) {
        // userId is always put, even when null, while seeUserId below is optional.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // seeUserId is added only when non-null and non-empty. For example ("7", "") sends
        // {userId=7}, and ("7", "9") sends {userId=7, seeUserId=9}.
        if (seeUserId != null && !"".equals(seeUserId)) {
            params.put("seeUserId", seeUserId);
        }
        return dispose(apiService.getCenterStatistics(params));
    }


    /**
     * 添加我的关注
     *
     * @param userId
     * @param attentionId
     * @return
     */
    public Observable<ApiResult> addAttention(String userId, String attentionId) {
        // Attention is added through the service's addCollect method, with the followed id under
        // "attentionId".
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("attentionId", attentionId);
        return disposeOriginal(apiService.addCollect(map));
    }

    /**
     * 移出我的关注
     *
     * @param userId
     * @param attentionId
     * @return
     */
    public Observable<ApiResult> cancelAttention(String userId, String attentionId) {
        // Mirror of addAttention: the same two keys, sent through cancelCollect.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("attentionId", attentionId);
        return disposeOriginal(apiService.cancelCollect(map));
    }


    /**
     * 我的关注列表
     *
     * @param userId
     * @param seeUserId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable<PageBean<Attention>> myAttention(String userId, String seeUserId, int pageNo, int pageSize) {
        // All four keys are always put here, so a null seeUserId goes into the map as a null
        // value; myCollect instead leaves out empty ids.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("seeUserId", seeUserId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        return dispose(apiService.myAttention(map));
    }

    /**
     * 我的粉丝列表
     *
     * @param userId
     * @param seeUserId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable<PageBean<Fans>> myFans(String userId, String seeUserId, int pageNo, int pageSize) {
        // Same map shape as myAttention, sent to the fans list call.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("seeUserId", seeUserId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        return dispose(apiService.myFans(map));
    }

    /**
     * 我的收藏列表
     *
     * @param userId
     * @param seeUserId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable<PageBean<Collect>> myCollect(String userId, String seeUserId, int pageNo, int pageSize) {
        Map<String, Object> map = new HashMap<>();
        // userId is left out of the body when null or empty, so the request can carry only otherId
        // and paging.
        if (userId != null && !"".equals(userId)) {
            map.put("userId", userId);
        }
        if (seeUserId != null && !"".equals(seeUserId)) {
            // The viewed user's id is sent under "otherId", not "seeUserId" as in myAttention and
            // myFans.
            map.put("otherId", seeUserId);
        }
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        return dispose(apiService.myCollect(map));
    }

    /**
     * 取消收藏话题
     *
     * @param userId
     * @param topicId
     * @return
     */
    public Observable<ApiResult> cancelCollectTopic(String userId, String topicId) {
        // Ids go as two positional arguments; disposeOriginal keeps the ApiResult so the caller
        // can read the outcome.
        return disposeOriginal(apiService.cancelCollectTopic(userId, topicId));
    }

    /**
     * 获取钱包信息
     *
     * @param userId
     * @return
     */
    public Observable<Map<String, Double>> getWalletInfo(String userId) {
        // The wallet comes back as a map of names to Double amounts; which keys appear is set by
        // the server.
        return dispose(apiService.getWalletInfo(userId));
    }

    /**
     * 充值
     *
     * @param userId
     * @param money
     * @return
     */
    public Observable<Map<String, String>> getAccountRecharge(String userId, double money) {
        Map<String, Object> params = new HashMap<>();
        // The amount is boxed as a Double under "rechargeMoney"; userId goes as a separate
        // argument, not inside the body.
        params.put("rechargeMoney", money);
        return dispose(apiService.getAccountRecharge(userId, params));
    }

    /**
     * 积分
     *
     * @param userId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable<Integral> getIntegral(String userId, int pageNo, int pageSize) {
        // Unlike getAccountRecharge, userId is placed inside the body together with the paging
        // values.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return dispose(apiService.getIntegral(params));
    }

    /**
     * 我的商品收藏
     *
     * @param userId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable<PageBean<CollectProduct>> getProductCollectList(String
                                                                              userId, int pageNo, int pageSize) {
        // Same userId, pageNo and pageSize map as getIntegral, sent to the product favourites
        // list.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return dispose(apiService.getProductCollectList(params));

    }

    /**
     * 取消我的商品收藏
     *
     * @param userId
     * @param list
     * @return
     */
    public Observable<ApiResult> cancelProductCollect(String userId, List<String>
            list) {
        Map<String, Object> params = new HashMap<>();
        // The favourite ids go as one list under "favoriteIdList"; an empty list is sent as it is,
        // and userId travels outside the body.
        params.put("favoriteIdList", list);
        return disposeOriginal(apiService.cancelProductCollect(userId, params));

    }

    /**
     * 钱包明细
     *
     * @param userId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable<PageBean<WalletLog>> getWalletLogs(String userId, int pageNo, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // The service method is getWalletLog, singular, despite this method's plural name.
        return dispose(apiService.getWalletLog(params));
    }

    /**
     * 提醒发货
     *
     * @param userId
     * @param orderId
     * @return
     */
    public Observable<String> reminderOrder(String userId, String orderId) {
        // Asks for shipment of the given order; the result is a plain String.
        return dispose(apiService.reminderOrder(userId, orderId));
    }

    /**
     * 确认收货
     *
     * @param orderId
     * @return
     */
    public Observable<String> confirmOrder(String userId, String orderId) {
        // Confirms receipt of the given order; the result is a plain String.
        return dispose(apiService.confirmOrder(userId, orderId));
    }

    /**
     * 删除订单
     *
     * @param userId
     * @param orderId
     * @return
     */
    public Observable<String> deleteOrder(String userId, String orderId) {
        // Deletes the given order; the result is a plain String.
        return dispose(apiService.deleteOrder(userId, orderId));
    }

    /**
     * 评论订单
     *
     * @param userId
     * @param orderId
     * @param list
     * @return
     */
    public Observable<String> commentOrder(String userId, String orderId,
                                           List<EvaluateBean> list) {
        // The order id and the per-item evaluations are packed into one EvaluateCommitBean, which
        // forms the request body.
        EvaluateCommitBean commitBean = new EvaluateCommitBean(orderId, list);
        return dispose(apiService.commentOrder(userId, commitBean));
    }

    /**
     * 评论服务订单
     *
     * @param userId
     * @param orderId
     * @param list
     * @return
     */
    public Observable<String> commentServer(String userId, String orderId,
                                            List<EvaluateServerBean> list) {
        // Service-order version of commentOrder, using EvaluateServerCommitBean to wrap the id and
        // list.
        EvaluateServerCommitBean commitBean = new EvaluateServerCommitBean(orderId, list);
        return dispose(apiService.commentServer(userId, commitBean));
    }


    ////---------------家庭成员管理  分享家庭成员-------------//////

    //家庭成员列表


    public Observable<List<FamilyMemberBean>> getFamilyList(String userId) {
        // Returns the members linked to the given user.
        return dispose(apiService.getFamilyList(userId));
    }

    //家庭成员分享链接生成


    public Observable<FamilyShareBean> getInviteUrl(String userId, String mobile, String label) {
        // mobile and label go in the body, and userId is a separate argument; both entries are put
        // even when null.
        Map<String, Object> commitBean = new HashMap<>();
        commitBean.put("mobile", mobile);
        commitBean.put("label", label);

        return dispose(apiService.getInviteUrl(userId, commitBean));
    }

    /********************业主认证***********************/
    public Observable<List<CityResp>> getCityList() {
        // First step of owner authentication: the city list, which needs no arguments.
        return dispose(apiService.getCityList());
    }

    public Observable<List<Village>> getVillageList(String id) {
        // The id argument is forwarded unchanged to fetch the matching Village list.
        return dispose(apiService.getVillageList(id));
    }

    public Observable<PageBean<Room>> getRoomList(String id, String searchKey, int pageNo, int pageSize) {
        // Room lookup is paged and narrowed by searchKey; all four values are forwarded as given.
        return dispose(apiService.getRoomList(id, searchKey, pageNo, pageSize));
    }

    /**
     * 更新用户信息
     *
     * @param userId
     * @param avatar
     * @param sex
     * @param nickName
     * @param signature
     * @param profession
     * @return
     */
    public Observable<ApiResult> updateUserInfo(String userId, String avatar, int sex, String nickName,
                                                String signature, String profession) {

        // Only fields the caller actually set are sent, so the server receives a partial update.
        Map<String, Object> params = new HashMap<>();
        if (avatar != null && !"".equals(avatar)) {
            params.put("avatar", avatar);
        }
        // Any negative sex leaves that field out. For example (id, null, -1, "nick", "", null)
        // sends only {nickName=nick}.
        if (sex >= 0) {
            params.put("sex", sex);
        }
        // Each text field is dropped when null or empty, so an empty string cannot clear a stored
        // value through this method.
        if (nickName != null && !"".equals(nickName)) {
            params.put("nickName", nickName);
        }
        if (signature != null && !"".equals(signature)) {
            params.put("signature", signature);
        }
        if (profession != null && !"".equals(profession)) {
            params.put("profession", profession);
        }
        // userId goes outside the map, and disposeOriginal returns the full ApiResult.
        return disposeOriginal(apiService.updateUserInfo(userId, params));
    }

    /**
     * 帮助列表
     *
     * @return
     */
    public Observable<List<HelpItem>> getHelpList() {
        // Takes no arguments; the items returned supply the helpId used by getHelpDetail.
        return dispose(apiService.getHelpList());
    }

    /**
     * 帮助详情
     *
     * @return
     */
    public Observable<HelpItem> getHelpDetail(String helpId) {
        // helpId is expected to come from an item returned by getHelpList.
        return dispose(apiService.getHelpDetail(helpId));
    }

    /**
     * 反馈类型
     *
     * @return
     */
    public Observable<List<FeedbackItem>> getFeedbackTypes() {
        // Takes no arguments; the types returned supply the typeId used by addFeedback.
        return dispose(apiService.getFeedbackTypes());
    }

    /**
     * 提交反馈
     *
     * @param userId
     * @param typeId
     * @param details
     * @param telephone
     * @return
     */
    public Observable<ApiResult> addFeedback(String userId, String typeId, String details, String telephone) {
        // typeId is expected to come from getFeedbackTypes; all three entries are put even when
        // null.
        Map<String, Object> params = new HashMap<>();
        params.put("typeId", typeId);
        params.put("details", details);
        params.put("telephone", telephone);
        return disposeOriginal(apiService.addFeedback(userId, params));
    }

    /**
     * 绑定房屋验证
     *
     * @param userId
     * @param mobile
     * @param verCode
     * @param id
     * @return
     */
    public Observable<String> validRoomMobile(String userId, String mobile, String verCode, String id) {
        // The four values are passed by position, with the verification code third and the id
        // last.
        return dispose(apiService.validRoomMobile(userId, mobile, verCode, id));
    }

    /**
     * 房屋绑定
     *
     * @param userId
     * @param familyHouseId
     * @param isDefault
     * @param mobile
     * @return
     */
    public Observable<User.UserHouseBean> bindRoom(String userId, String familyHouseId, String isDefault, String mobile) {
        // isDefault is a String here, not a boolean, and goes into the body as given.
        Map<String, Object> map = new HashMap<>();
        map.put("familyHouseId", familyHouseId);
        map.put("isDefault", isDefault);
        map.put("mobile", mobile);
        return dispose(apiService.BindRoom(userId, map));
    }

    /**
     * 重新绑定房屋
     *
     * @param userId
     * @param familyHouseId
     * @param newFamilyHouseId
     * @param isDefault
     * @param mobile
     * @return
     */
    public Observable<User.UserHouseBean> updateBindRoom(String userId, String familyHouseId, String newFamilyHouseId, String isDefault, String mobile) {
        // Both the current and the new house ids are sent, so the server can tell which binding to
        // replace.
        Map<String, Object> map = new HashMap<>();
        map.put("familyHouseId", familyHouseId);
        map.put("newFamilyHouseId", newFamilyHouseId);
        map.put("mobile", mobile);
        map.put("isDefault", isDefault);
        return dispose(apiService.UpdateBindRoom(userId, map));
    }

    /**
     * 显示退款明细
     *
     * @param orderId
     * @return
     */
    public Observable<OrderRefundDetail> showRefundDetail(String userId, String orderId) {
        // Fetches the refund detail of one order.
        return dispose(apiService.showRefundDetail(userId, orderId));
    }

    /**
     * 用户订单数目统计
     *
     * @param userId
     * @return
     */
    public Observable<OrderSum> getUserOrderSum(String userId) {
        // Returns the order counts for the given user.
        return dispose(apiService.getUserOrderSum(userId));
    }

    /**
     * 用户服务订单数目统计
     *
     * @param userId
     * @return
     */
    public Observable<ServerSum> getServerOrderSum(String userId) {
        // Service-order counterpart of getUserOrderSum.
        return dispose(apiService.getServerOrderSum(userId));
    }

    /**
     * 用户绑定的设备
     *
     * @param userId
     * @return
     */
    public Observable<List<Device>> getUserDeviceList(String userId) {
        // The devices returned supply the smartHomeId used by unbindDevice.
        return dispose(apiService.getUserDeviceList(userId));
    }

    /**
     * 解绑设备
     *
     * @param userId
     * @return
     */
    public Observable<String> unbindDevice(String userId, String smartHomeId) {
        // The device is named by smartHomeId in the body, while userId goes as a separate
        // argument.
        Map<String, Object> map = new HashMap<>();
        map.put("smartHomeId", smartHomeId);
        return dispose(apiService.unbindDevice(userId, map));
    }

    /**
     * 设置支付密码
     *
     * @param userId     用户id
     * @param payPwd     新密码
     * @param mobile
     * @param verifyCode
     * @return
     */
    public Observable<ApiResult> setPayPwd(String userId, String payPwd, String mobile, String verifyCode) {
        // Here userId sits inside the body, while setResetPayPwd passes it outside; the two calls
        // also use different key names.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("payPwd", payPwd);
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        return disposeOriginal(apiService.setPayPwd(params));
    }

    /**
     * 忘记支付密码
     *
     * @param userId
     * @param payPwd
     * @param rePayPwd
     * @return
     */
    public Observable<ApiResult> setResetPayPwd(String userId, String payPwd, String rePayPwd, String mobile, String verifyCode) {
        // The new password and its repeat are sent as "newPayPwd" and "reNewPayPwd"; the two are
        // not compared here.
        Map<String, Object> params = new HashMap<>();
        params.put("newPayPwd", payPwd);
        params.put("reNewPayPwd", rePayPwd);
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        return disposeOriginal(apiService.setResetPayPwd(userId, params));
    }

    /**
     * 修改支付密码
     *
     * @param userId
     * @param payPwd
     * @param oldPayPwd
     * @return
     */
    public Observable<ApiResult> updatePayPwd(String userId, String payPwd, String oldPayPwd) {
        // The body carries the user id with both the new and the old password.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("payPwd", payPwd);
        params.put("oldPayPwd", oldPayPwd);
        return disposeOriginal(apiService.updatePayPwd(params));
    }

    /**
     * 验证原支付密码
     *
     * @param userId
     * @param mobile
     * @param oldPayPwd
     * @param verifyCode
     * @return
     */
    public Observable<ApiResult> verifyOldPayPwd(String userId, String mobile, String oldPayPwd, String verifyCode) {
        // The old password is checked together with a mobile verification code; every entry is put
        // even when null.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("mobile", mobile);
        params.put("oldPayPwd", oldPayPwd);
        params.put("verifyCode", verifyCode);
        return disposeOriginal(apiService.verifyOldPayPwd(params));
    }

    /**
     * 优惠券列表
     *
     * @param userId
     * @return
     */
    public Observable<List<CouponListBean.DataBean>> getCouponList(String userId) {
        // The list type is the nested DataBean of CouponListBean.
        return dispose(apiService.getCouponList(userId));
    }


    //访客二维码产生
    public Observable<VisitorBean> generateEwm() {
        // Builds the visitor body from the stored user's info instead of from arguments.
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("mobile", Data.getUser().getUserInfo().getMobile());
            // TextUtils.isEmpty treats both null and "" as empty, so a missing nickname falls back
            // to the mobile number.
            map.put("trueName", TextUtils.isEmpty(Data.getUser().getUserInfo().getNickName()) ? Data.getUser().getUserInfo().getMobile() : Data.getUser().getUserInfo().getNickName());
        } catch (Exception ex) {
            ex.printStackTrace();
            // If any step of reading the stored user throws, both keys are overwritten with the
            // fixed values written here, including a mobile that was already put before the
            // failure.
            map.put("mobile", "13000000000");
            map.put("trueName", "示例访客");

        }
        // Data.getUserId() is called outside the try, so a failure there is not caught by the
        // fallback above.
        return dispose(apiService.generateEwm(Data.getUserId(), map));
    }


    /**
     * 获取商城支付 信息
     *
     * @param userId
     * @return
     */
    public Observable<AddOrder> getPayInfo(String userId, String orderId) {
        // The single order id is wrapped in a one-element list under "orderIds". For example "A1"
        // becomes {orderIds=[A1]}.
        Map<String, Object> map = new HashMap<>();
        List<String> strings = new ArrayList<>();
        strings.add(orderId);
        map.put("orderIds", strings);
        // The user id passed to the service is read from Data.getUserId().
        return dispose(apiService.getPayInfo(Data.getUserId(), map));
    }

    /**
     * 获取O2O支付 信息
     *
     * @param userId
     * @return
     */
    public Observable<AddOrder> getOTOPayInfo(String userId, String orderId) {
        // Same one-element "orderIds" body as getPayInfo, sent to the O2O payment call.
        Map<String, Object> map = new HashMap<>();
        List<String> strings = new ArrayList<>();
        strings.add(orderId);
        map.put("orderIds", strings);
        // As in getPayInfo, the user id passed to the service is read from Data.getUserId().
        return dispose(apiService.getOTOPayInfo(Data.getUserId(), map));
    }

    /**
     * 退出登陆
     *
     * @param userId
     * @return
     */
    public Observable<String> userLoginOut(String userId) {
        // Logs the given user out; the result is a plain String.
        return dispose(apiService.userLoginOut(userId));
    }

    /**
     * 卖宝list   买宝list
     *
     * @param pageNo
     * @param pageSize
     * @param userId
     * @param seeUserId
     * @return
     */
    public Observable<PageBean<ChangeTreasureBean>> getTreasureList
    (int pageNo, int pageSize, String userId, String seeUserId) {
        // Unlike most methods here, paging comes first and the two user ids follow; the service
        // call keeps that same order.
        return dispose(apiService.getTreasureList(pageNo, pageSize, userId, seeUserId));
    }

    /**
     * Same parameters as getTopicLog but returns DynamicNewItem pages from a separate service
     * method.
     */
    public Observable<PageBean<DynamicNewItem>> getTreasureTopicLog(String userId, String seeUserId, int pageNo, int pageSize) {

        return dispose(apiService.getTreasureTopicLog(userId, seeUserId, pageNo, pageSize));
    }

    //获取运费
    public Observable<List<TransportBean>> transportFree(List<TransportFreeBean> list, String
            addressId, String userId) {
        // The item list comes first, then addressId and userId; the result holds one TransportBean
        // per entry the server returns.
        return dispose(apiService.transportFree(list, addressId, userId));
    }

    //获取卡券数量
    public Observable<TicketCountBean> countTicketByUserId(String userId) {
        // Returns the ticket count for the given user.
        return dispose(apiService.countTicketByUserId(userId));
    }

    //获取当前用户绑定的卡券列表
    //获取我的卡券
    public Observable<PageBean<CardCouponsBean>> getTicketRefsByUserId(String userId, int pageNo, int pageSize) {
        // Pages through the tickets bound to the given user.
        return dispose(apiService.getTicketRefsByUserId(userId, pageNo, pageSize));
    }

    //获取邀请码
    public Observable<ResponseBody> getInviteCode(String userId, int width, int height) {
        // disposeOriginal returns the raw ResponseBody, so the caller must read and close the body
        // itself; width and height are forwarded unchanged.
        return disposeOriginal(apiService.getInviteCode(userId, width, height));
    }

    /**
     * O2O申请退款提交
     *
     * @param userId
     * @param refundOrderId
     * @param orderId
     * @param type
     * @param amount
     * @param reason
     * @param remark
     * @param userPhone
     * @param refundVoucher
     * @return
     */
    public Observable<String> applyRefundOTO(String userId, String refundOrderId, String orderId, String type, String amount,
                                             String reason, String remark, String userPhone, String refundVoucher) {
        // Every field is copied through a setter, including nulls, and amount stays a String; the
        // bean becomes the request body.
        ApplyRefundBean applyRefundBean = new ApplyRefundBean();
        applyRefundBean.setRefundOrderId(refundOrderId);
        applyRefundBean.setOrderId(orderId);
        applyRefundBean.setType(type);
        applyRefundBean.setAmount(amount);
        applyRefundBean.setReason(reason);
        applyRefundBean.setRemark(remark);
        applyRefundBean.setUserPhone(userPhone);
        applyRefundBean.setRefundVoucher(refundVoucher);
        return dispose(apiService.applyRefundOTO(userId, applyRefundBean));
    }

    /**
     * 新增申请退货
     *
     * @param userId
     * @param orderId            订单id
     * @param refundType         退款类型
     * @param reasonId           退款原因Id
     * @param returnAmount       退款金额
     * @param contactMobile      手机号
     * @param reasonContent      申请理由
     * @param imageList          图片集合
     * @param orderDetailIdsList 退货商品清单
     * @return
     */
    public Observable<AddRefundCallBackBean> applyRefund(String userId, String refundReturnId, String orderId, String refundType
            , String reasonId, String returnAmount, String contactMobile, String reasonContent
            , List<String> imageList, List<String> orderDetailIdsList) {
        // All nine entries are put even when null; the image and item-id lists go in as List
        // values.
        Map<String, Object> map = new HashMap<>();
        map.put("refundReturnId", refundReturnId);
        map.put("orderId", orderId);
        map.put("refundType", refundType);
        map.put("reasonId", reasonId);
        map.put("returnAmount", returnAmount);
        map.put("contactMobile", contactMobile);
        map.put("reasonContent", reasonContent);
        map.put("imageList", imageList);
        map.put("orderDetailIdsList", orderDetailIdsList);
        return dispose(apiService.applyRefund(userId, map));
    }


    //新增申请退货查询
    public Observable<AddRefundBean> getAddApplyRefund(String userId, String orderId, List<String> orderDetailIdsList) {
        // The order detail ids are passed as a list argument to fetch the data needed before a new
        // return request.
        return dispose(apiService.getAddApplyRefund(userId, orderId, orderDetailIdsList));
    }

    //更新申请退货查询
    public Observable<UpdateRefundBean> getUpdateApplyRefund(String userId, String orderId, String refundReturnId, List<String> orderDetailIdsList) {
        // Like getAddApplyRefund, but it also names the existing refundReturnId being edited.
        return dispose(apiService.getUpdateApplyRefund(userId, orderId, refundReturnId, orderDetailIdsList));
    }

    /**
     * 平台-查询退货商品清单
     *
     * @param userId
     * @param orderId
     * @return
     */
    public Observable<List<RefundGoodsListBean>> getRefundGoodsList(String userId, String orderId, String refundReturnId) {
        // Lists the goods in a return, identified by order id and refundReturnId.
        return dispose(apiService.getRefundGoodsList(userId, orderId, refundReturnId));
    }

    /**
     * 平台-退货列表查询
     *
     * @param userId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable<PageBean<RefundListBean>> getRefundList(String userId, int pageNo, int pageSize) {
        // Pages through the user's returns.
        return dispose(apiService.getRefundList(userId, pageNo, pageSize));
    }

    /**
     * 查询退货单明细
     *
     * @param userId
     * @param refundReturnId
     * @return
     */
    public Observable<RefundDetailsBean> refundDetails(String userId, String refundReturnId) {
        // Fetches the details of one return by its refundReturnId.
        return dispose(apiService.refundDetails(userId, refundReturnId));
    }

    /**
     * 取消退货
     *
     * @param userId
     * @param refundReturnId
     * @return
     */
    public Observable<String> cancelRefund(String userId, String refundReturnId) {
        // Cancels the return named by refundReturnId; the result is a plain String.
        return dispose(apiService.cancelRefund(userId, refundReturnId));
    }

    //快递公司列表
    public Observable<List<ExpressBean>> express() {
        // Takes no arguments; the companies returned supply the expressId used by applyLogistics
        // and applyLogisticsOTO.
        return dispose(apiService.express());
    }

    //物流日志信息
    public Observable<List<logisticsItemBean>> getRefundlogs(String userId, String refundReturnId) {
        // Shop return logs need both the user id and refundReturnId.
        return dispose(apiService.getRefundlogs(userId, refundReturnId));
    }

    //O2O物流信息
    public Observable<List<logisticsO2OItemBean>> getO2ORefundlogs(String refundReturnId) {
        // The O2O variant takes only refundReturnId, with no user id.
        return dispose(apiService.getO2ORefundlogs(refundReturnId));
    }

    //填写物流信息,提交
    public Observable<String> applyLogistics(String userId, String refundReturnId, String returnType, String expressId,
                                             String expressNo, String expressDescribe, String expressMobile, List<String> imageList) {
        // expressId is expected to come from express(); imageList goes in as a List, and every
        // entry is put even when null.
        Map<String, Object> map = new HashMap<>();
        map.put("refundReturnId", refundReturnId);
        map.put("returnType", returnType);
        map.put("expressId", expressId);
        map.put("expressNo", expressNo);
        map.put("expressDescribe", expressDescribe);
        map.put("expressMobile", expressMobile);
        map.put("imageList", imageList);
        return dispose(apiService.applyLogistics(userId, map));
    }

    //O2O更新申报退款数据
    public Observable<UpdateRefundOTOBean> getUpdateApplyRefundOTO(String userId, String orderId, String refundReturnId) {
        // Fetches the data for editing an existing O2O refund.
        return dispose(apiService.getUpdateApplyRefundOTO(userId, orderId, refundReturnId));
    }

    //O2O查询退货单详情
    public Observable<OtoRefundDetialsBean> getOtoRefundDetails(String userId, String refundReturnId) {
        // Fetches the details of one O2O return.
        return dispose(apiService.getOtoRefundDetails(userId, refundReturnId));
    }

    //O2O添加物流信息
    public Observable<String> applyLogisticsOTO(String userId, String refundDeliveryId, String refundOrderId, String expressId, String type,
                                                String sn, String phone, String remark, String deliveryVoucher) {

        // The O2O body uses different key names from applyLogistics ("sn", "phone",
        // "deliveryVoucher"), so the two methods are not interchangeable.
        Map<String, Object> map = new HashMap<>();
        map.put("refundDeliveryId", refundDeliveryId);
        map.put("refundOrderId", refundOrderId);
        map.put("expressId", expressId);
        map.put("type", type);
        map.put("sn", sn);
        map.put("phone", phone);
        map.put("remark", remark);
        map.put("deliveryVoucher", deliveryVoucher);

        return dispose(apiService.applyLogisticsOTO(userId, map));
    }


    /**
     * Unlike the shop cancelRefund, which yields a String, this emits a Boolean payload.
     */
    public Observable<Boolean> cancelRefundOTO(String userId, String refundOrderId) {
        return dispose(apiService.cancelRefundOTO(userId, refundOrderId));
    }

    //O2O新增申请退货查询
    public Observable<AddRefundOTOBean> getAddApplyRefundOTO(String userId, String orderId) {
        // Only the order id is needed to fetch the data for a new O2O refund.
        return dispose(apiService.getAddApplyRefundOTO(userId, orderId));
    }

    //延长收货
    public Observable<String> extendReceive(String userId, String orderId) {
        // Extends receipt for the given order; the result is a plain String.
        return dispose(apiService.extendReceive(userId, orderId));
    }

    //O2O历史消费记录（拿着二维码请商家扫掉）
    public Observable<ConsumerCodeUsageRecordsBean> consumeLog(String id) {
        // Takes a single id and no user id, returning that code's usage records.
        return dispose(apiService.consumeLog(id));
    }

    //消息统计
    public Observable<GetNotificationCountBean.DataBean> getNotificationCount(String userId) {
        // The payload type is the nested DataBean of GetNotificationCountBean.
        return dispose(apiService.getNotificationCount(userId));
    }


    //取消订单原因
    public Observable<List<CancelReason>> otoReasonList() {
        // The reasons returned supply the reasonId used by otoCancelReason.
        return dispose(apiService.otoReasonList());
    }

    public Observable<List<MallCancelReason>> mallReasonList() {
        // The reasons returned supply the cancelCauseId used by mallCancelReason.
        return dispose(apiService.mallReasonList());
    }
}
