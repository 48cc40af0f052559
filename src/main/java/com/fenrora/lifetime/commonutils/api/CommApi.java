/*
 * Client-facing wrapper over the Retrofit interface CommApiService. Each public method forwards
 * its arguments to the matching service call. It then passes the resulting
 * Observable<ApiResult<T>> through dispose, whose return type shows it yields an Observable<T> of
 * the payload alone. The service class reaches the HttpApi base through initService, and callers
 * use the single object returned by instance(). The methods cover payments, common account and app
 * queries, and neighbourhood content, and the class keeps no state of its own beyond that single
 * object.
 */
package com.fenrora.lifetime.commonutils.api;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommApi extends HttpApi<CommApiService> {
    /**
     * Tells the HttpApi base which Retrofit interface to build; apiService, used by every method
     * below, is of this type.
     */
    @Override
    public Class<CommApiService> initService() {
        return CommApiService.class;
    }

    private static CommApi api = null;

    /**
     * Creates the object lazily on the first call; the second null check inside the lock stops two
     * threads that both saw null from each constructing one.
     */
    public static CommApi instance() {
        if (api == null) {
            synchronized (CommApi.class) {
                if (api == null) {
                    api = new CommApi();
                }
            }
        }

        return api;
    }

    //****************************************支付接口********************************************
    public Observable<String> alipayPay(String userId, PayEntry bean) {
        return dispose(apiService.alipayPay(userId, bean));
    }

    public Observable<CmbResult> cmbPay(String userId, PayEntry bean) {
        return dispose(apiService.cmbPay(userId, bean));
    }

    public Observable<UnionResult> unionPay(String userId, PayEntry bean) {
        return dispose(apiService.unionPay(userId, bean));
    }

    public Observable<String> cmbPayResult(String userId, String paySn, String amount) {
        return dispose(apiService.cmbPayResult(userId, paySn, amount));
    }

    public Observable<String> walletPay(String userId, PayEntry bean) {
        return dispose(apiService.walletPay(userId, bean));
    }

    /**
     * Returns the typed WXPayInfoImpli payload rather than a plain string, unlike alipayPay and
     * walletPay.
     */
    public Observable<WXPayInfoImpli> weChatPay(String userId, PayEntry bean) {
        return dispose(apiService.weChatPay(userId, bean));
    }

    //****************************************通用接口********************************************
    public Observable<QiNiuToken> getQiNiuToken() {
        return dispose(apiService.getQiNiuToken());
    }

    public Observable<Version> checkVersion() {
        return dispose(apiService.checkVersion());
    }

    public Observable<User> getUserInfo(String userId, int userLevel) {
        return dispose(apiService.getUserInfo(userId, userLevel));
    }

    public Observable<String> pushMessageClick(String userId, String mssageId) {
        // The service takes the message id first because it fills the URL path, so the arguments
        // are swapped relative to this method's own signature.
        return dispose(apiService.pushMessageClick(mssageId, userId));
    }

    public Observable<UserLevel> getUserLevel(String userId, int userLevel) {
        return dispose(apiService.getUserLevel(userId, userLevel));
    }

    /**
     * 自动登录
     */
    public Observable<String> autoLogin(String userId) {
        return dispose(apiService.AutoLogin(userId));
    }

    public Observable<List<BuildingBean>> getBuildingList(String userId) {
        return dispose(apiService.getBuildingList(userId));
    }

    /**
     * 获取轮播图
     */
    public Observable<List<BannerItem>> getBanner(String positionCode) {
        // positionCode is sent to the server as the bannerCode query parameter.
        return dispose(apiService.getBanner(positionCode));
    }

    /**
     * 获取小区物业电话
     */
    public Observable<String> getCommunityPhone(String biotopeId) {
        return dispose(apiService.getCommunityPhone(biotopeId));
    }


    /**
     * 赠送爱心卡
     */
    public Observable<String> shareLoveCard(String userId, String loveCardType, String userLoveCardLogId) {
        return dispose(apiService.shareLoveCard(userId, loveCardType, userLoveCardLogId));
    }

    /**
     * 获取验证码
     */
    public Observable<VerifyCodeBean> getVerifyCode(String mobile) {
        return dispose(apiService.getVerifyCode(mobile));
    }


    /**
     * 获取动态列表
     */
    public Observable<PageBean<DynamicBean>> getDynamciLists(String userId, String idBiotope, int pageNumber, int pageSize) {
        // Map keys are the query parameter names sent through @QueryMap, so idBiotope goes out as
        // biotopeId and pageNumber as pageNo; for example page 2 with size 10 adds
        // pageNo=2&pageSize=10 beside the user and community ids.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("biotopeId", idBiotope);
        paramMap.put("pageNo", pageNumber);
        paramMap.put("pageSize", pageSize);
        return dispose(apiService.getDynamicLists(paramMap));
    }

    /**
     * 获取动态详情
     *
     * @param type 动态类型
     */
    public Observable<CommonDetailBean> getCommonDetailLists(String id, String type) {
        return dispose(apiService.getCommonDetailLists(id, type));
    }

    /**
     * 点赞
     */
    public Observable<ThumbsUpBean> addUserLikeById(String userId, String channelBusinessId, String isValid) {
        return dispose(apiService.addUserLikeById(userId, channelBusinessId, isValid));
    }

}
