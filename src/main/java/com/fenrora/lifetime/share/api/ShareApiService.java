/*
 * Declares the share module's HTTP endpoints for Retrofit, treasure videos with their exchange
 * requests and comments first, then skill shares. Paths are relative and are resolved against the
 * base URL of the Retrofit instance that builds the proxy. Every call returns an RxJava Observable
 * of ApiResult wrapping the payload type, which ShareApi either unwraps or passes on. Arguments
 * mostly travel as @Query parameters, even on POST requests. Only the two PushVideo variants and
 * SkillSharePublish send a @Body.
 */
package com.fenrora.lifetime.share.api;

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

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShareApiService {

    /**
     * Body-only variant that posts to exchange/treasuresave with no userId; ShareApi calls the
     * overload below.
     */
    @POST("exchange/treasuresave")
    Observable<ApiResult<String>> PushVideo(@Body Map<String, Object> map);

    /**
     * userId goes in the query string, and the map fields form the body, converted by whichever
     * Retrofit converter is in use.
     */
    @POST("exchange/treasure/save")
    Observable<ApiResult<String>> PushVideo(@Query("userId") String userId, @Body Map<String, Object> map);

    /**
     * Shares its name with the four-argument overload but uses a different path; Java picks the
     * method by argument count.
     */
    @GET("exchange/treasure/list")
    Observable<ApiResult<PageBean<ChangeTreasureBean>>> getTreasureList(@Query("pageNo") int pageNo,
                                                                        @Query("pageSize") int pageSize);

    /**
     * Lists the treasures of one user, with both userId and seeUserId sent as query values.
     */
    @GET("exchange/treasure/get/my/treasure/plist")
    Observable<ApiResult<PageBean<ChangeTreasureBean>>> getTreasureList(@Query("pageNo") int pageNo,
                                                                        @Query("pageSize") int pageSize,
                                                                        @Query("userId") String userId,
                                                                        @Query("seeUserId") String seeUserId);

    @GET("exchange/treasure/detail")
    Observable<ApiResult<TreasureDetailsBean>> getTreasureDetails(@Query("userId") String userId, @Query("id") String id);

    @GET("exchange/treasure/my")
    Observable<ApiResult<List<MyTreaureBean>>> getMyTreasureList(@Query("userId") String userId,
                                                                 @Query("treasureId") String treasureId);

    /**
     * Plain GET with from and to as query values; a null value makes Retrofit leave that parameter
     * out.
     */
    @GET("exchange/treasure/exchange/request")
    Observable<ApiResult<String>> exchangeTreasureRequest(@Query("from") String from,
                                                          @Query("to") String to);

    /**
     * Raw ApiResult with no type argument, so the data in the body is not mapped to a specific
     * type.
     */
    @GET("exchange/treasure/exchange/agree")
    Observable<ApiResult> agreeExchangeTreasure(@Query("id") String id, @Query("userId") String userId);

    /**
     * POST with no body, where the ids travel as query values; the cancel endpoint below reverses
     * the change.
     */
    @POST("exchange/treasure/set/hide")
    Observable<ApiResult<String>> hideTreasure(@Query("userId") String userId, @Query("exchangeTreasureId") String exchangeTreasureId);

    @POST("exchange/treasure/cancle/set/hide")
    Observable<ApiResult<String>> showTreasure(@Query("userId") String userId, @Query("exchangeTreasureId") String exchangeTreasureId);

    /**
     * Comment content is sent in the query string, so it is URL-encoded there rather than carried
     * in a body.
     */
    @POST("exchange/treasure/add/comment")
    Observable<ApiResult<String>> leavingMsg(@Query("exchangeTreasureId") String exchangeTreasureId,
                                             @Query("userId") String userId, @Query("content") String content);

    /**
     * Page numbers are declared as strings, so they are sent exactly as the caller formats them.
     */
    @GET("exchange/treasure/request/more")
    Observable<ApiResult<PageBean<TreasureDetailsBean.ExchangeRequestListBean>>> moreTreasureRequest(@Query("id") String id,
                                                                                 @Query("pageNo") String pageNo,
                                                                                 @Query("pageSize") String pageSize);

    @GET("exchange/treasure/comment/more")
    Observable<ApiResult<PageBean<TreasureDetailsBean.CommentListBean>>> moreTreasureComment(@Query("id") String id,
                                                                         @Query("pageNo") String pageNo,
                                                                         @Query("pageSize") String pageSize);

    /*

        --------------------------
                    技能
        --------------------------
    * */

    @GET("share/skill/plist")
    Observable<ApiResult<PageBean<SkillsBean>>> getSkillsList(@Query("pageNo") int pageNum,
                                                              @Query("pageSize") int pageSize);
    /**
     * Takes the same page parameters as getSkillsList, plus userId and seeUserId, which choose
     * whose skills are listed.
     */
    @GET("share/skill/get/my/plist")
    Observable<ApiResult<PageBean<SkillsBean>>> getMySkillsList(@Query("pageNo") int pageNum,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("userId") String userId,
                                                                @Query("seeUserId") String seeUserId);
    /**
     * Takes no parameters; the payload is a UserNumberBean.
     */
    @GET("share/skill/release/size")
    Observable<ApiResult<UserNumberBean>> getSkillsUserNumber();

    @GET("share/skill/type/list")
    Observable<ApiResult<List<SkillClassify>>> getSkillsClassify();

    /**
     * The SkillPushBean forms the whole request body.
     */
    @POST("share/skill/save")
    Observable<ApiResult<String>> SkillSharePublish(@Query("userId") String userId, @Body SkillPushBean skillPushBean);

    @GET("share/skill/detail")
    Observable<ApiResult<SkillShareDetail>> getSkillDetail(@Query("userId") String userId, @Query("id") String id);

    /**
     * Hide and cancel-hide take the same pair of query values and differ only in path.
     */
    @POST("share/skill/set/hide")
    Observable<ApiResult<String>> SkillHide(@Query("userId") String userId, @Query("shareSkillId") String shareSkillId);

    @POST("share/skill/cancel/set/hide")
    Observable<ApiResult<String>> SkillCancelHide(@Query("userId") String userId, @Query("shareSkillId") String shareSkillId);
}
