/*
 * Gives the share module's screens one place to call the treasure-exchange and skill-sharing
 * endpoints declared in ShareApiService. One lazily made instance holds the service proxy that
 * HttpApi builds from the class given in initService. Each method forwards its arguments to the
 * matching service call and passes the result through dispose. Going by the return types, dispose
 * yields the payload inside ApiResult. agreeExchangeTreasure uses disposeOriginal instead and
 * keeps the whole ApiResult.
 */
package com.fenrora.lifetime.share.api;

import com.fenrora.lifetime.commonutils.api.HttpApi;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.TreasureDetailsBean;
import com.fenrora.lifetime.share.bean.ChangeTreasureBean;
import com.fenrora.lifetime.share.bean.MyTreaureBean;
import com.fenrora.lifetime.share.bean.SkillClassify;
import com.fenrora.lifetime.share.bean.SkillPushBean;
import com.fenrora.lifetime.share.bean.SkillShareDetail;
import com.fenrora.lifetime.share.bean.SkillsBean;
import com.fenrora.lifetime.share.bean.UserNumberBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareApi extends HttpApi<ShareApiService> {

    /**
     * Shared instance; null until instance() is first called.
     */
    private static ShareApi api = null;

    @Override
    public Class<ShareApiService> initService() {
        // Tells HttpApi which Retrofit interface to build; the apiService used below is of this
        // type.
        return ShareApiService.class;
    }

    public static ShareApi instance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops a thread that waited on the lock from making a second instance.
        if (api == null) {
            synchronized (ShareApi.class) {
                if (api == null) {
                    api = new ShareApi();
                }
            }
        }
        return api;
    }

    public Observable<String> PushVideo(String userId, String description, String videoName) {
        // description and videoName go in the request body while userId goes as a query parameter,
        // matching the two-argument PushVideo in the service.
        Map<String, Object> map = new HashMap<>();
        map.put("description", description);
        map.put("videoName", videoName);
        return dispose(apiService.PushVideo(userId, map));
    }

    /**
     * Public treasure list, paged by pageNo and pageSize; the four-argument overload below reads a
     * given user's list instead.
     */
    public Observable<PageBean<ChangeTreasureBean>> getTreasureList(int pageNo, int pageSize) {
        return dispose(apiService.getTreasureList(pageNo, pageSize));
    }

    public Observable<TreasureDetailsBean> getTreasureDetails(String userId, String id) {
        return dispose(apiService.getTreasureDetails(userId, id));
    }


    public Observable<List<MyTreaureBean>> getMyTreasureList(String userId, String treasureId) {
        return dispose(apiService.getMyTreasureList(userId, treasureId));
    }

    public Observable<String> hideTreasure(String userId, String exchangeTreasureId) {
        return dispose(apiService.hideTreasure(userId, exchangeTreasureId));
    }
    public Observable<String> showTreasure(String userId, String exchangeTreasureId) {
        return dispose(apiService.showTreasure(userId, exchangeTreasureId));
    }

    public Observable<String> exchangeTreasureRequest(String from, String to) {
        return dispose(apiService.exchangeTreasureRequest(from ,to));
    }

    /**
     * Unlike the other methods, this keeps the ApiResult wrapper, so the caller sees the whole
     * response rather than only its payload.
     */
    public Observable<ApiResult> agreeExchangeTreasure(String id, String userId) {
        return disposeOriginal(apiService.agreeExchangeTreasure(id, userId));
    }

    public Observable<String> leavingMsg(String exchangeTreasureId, String userId, String content) {
        return dispose(apiService.leavingMsg(exchangeTreasureId, userId, content));
    }

    /**
     * Page values are strings here and are sent in the query exactly as given.
     */
    public Observable<PageBean<TreasureDetailsBean.ExchangeRequestListBean>> moreTreasureRequest(String id, String pageNo, String pageSize) {
        return dispose(apiService.moreTreasureRequest(id, pageNo, pageSize));
    }

    public Observable<PageBean<TreasureDetailsBean.CommentListBean>> moreTreasureComment(String id, String pageNo, String pageSize) {
        return dispose(apiService.moreTreasureComment(id, pageNo, pageSize));
    }

    /**
     * Per-user list: userId and seeUserId are sent alongside the page values, and the request goes
     * to a different endpoint from the two-argument form.
     */
    public Observable<PageBean<ChangeTreasureBean>> getTreasureList(int pageNo, int pageSize, String userId, String seeUserId) {
        return dispose(apiService.getTreasureList(pageNo, pageSize, userId, seeUserId));
    }

    public Observable<PageBean<SkillsBean>> getMySkillsList(int pageNum, int pageSize, String userId, String seeUserId) {
        return dispose(apiService.getMySkillsList(pageNum, pageSize, userId, seeUserId));
    }

    public Observable<PageBean<SkillsBean>> getSkillsList(int pageNum, int pageSize) {
        return dispose(apiService.getSkillsList(pageNum, pageSize));
    }

    public Observable<UserNumberBean> getSkillsUserNumber() {
        return dispose(apiService.getSkillsUserNumber());
    }

    public Observable<List<SkillClassify>> getSkillsClassify() {
        return dispose(apiService.getSkillsClassify());
    }

    /**
     * The SkillPushBean is sent as the request body, with userId as a query parameter.
     */
    public Observable<String> SkillSharePublish(String userId, SkillPushBean skillPushBean) {
        return dispose(apiService.SkillSharePublish(userId, skillPushBean));
    }

    public Observable<SkillShareDetail> getSkillDetail(String userId, String id) {
        return dispose(apiService.getSkillDetail(userId, id));
    }

    /**
     * SkillHide and SkillCancelHide send the same arguments to paired endpoints, as hideTreasure
     * and showTreasure do for treasures.
     */
    public Observable<String> SkillHide(String userId, String shareSkillId) {
        return dispose(apiService.SkillHide(userId, shareSkillId));
    }

    public Observable<String> SkillCancelHide(String userId, String shareSkillId) {
        return dispose(apiService.SkillCancelHide(userId, shareSkillId));
    }
}
