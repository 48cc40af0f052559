/*
 * Declares the HTTP endpoints for topics: topic types, paged topic lists, one topic's detail for a
 * user, marking and unmarking a topic, and reading, liking and posting comments. Retrofit builds
 * the implementation from the annotations. Each method returns an RxJava Observable that wraps an
 * ApiResult, so no request is made until something subscribes. Paged lists take their filters as a
 * free-form map sent as query parameters. Posting a comment sends its map as the request body,
 * with the user id in the query.
 */
package com.branenex.xjtfzsyyt.home.api;

import com.branenex.xjtfzsyyt.home.bean.TopicComment;
import com.branenex.xjtfzsyyt.home.bean.TopicType;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.TopicItem;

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
 * Package-private, so only code in this package can reference it. Retrofit can only return these
 * Observable types if an RxJava 2 call adapter factory is registered.
 */
interface TopicApiService {

    /**
     * 获取话题类型
     */
    @GET("topic/types")
    Observable<ApiResult<List<TopicType>>> getTopicType();

    /**
     * 获取话题列表
     */
    @GET("topic")
    Observable<ApiResult<PageBean<TopicItem>>> getTopicList(@QueryMap Map<String, Object> param);

    /**
     * 获取话题详情
     */
    @GET("topic/{topicId}")
    Observable<ApiResult<TopicItem>> getTopicDetail(@Path("topicId") String topicId, @Query("userId") String userId);

    /**
     * 收藏话题
     */
    @GET("topic/mark")
    Observable<ApiResult<String>> mark(@Query("userId") String userId, @Query("topicId") String topicId);

    /**
     * 取消收藏话题
     */
    @POST("topic/unmark")
    Observable<ApiResult<String>> unMark(@Query("userId") String userId, @Query("topicId") String topicId);

    /**
     * 获取评论列表
     */
    @GET("topic/comments")
    Observable<ApiResult<PageBean<TopicComment>>> getComments(@QueryMap Map<String, Object> param);

    /**
     * 点赞评论
     */
    @POST("topic/upComment")
    Observable<ApiResult<String>> likeComment(@Query("userId") String userId, @Query("commentId") String commentId);

    /**
     * 获取置顶评论
     */
    @GET("topic/topComments")
    Observable<ApiResult<List<TopicComment>>> getTopComments(@Query("userId") String userId, @Query("topicId") String topicId, @Query("num") String num);

    /**
     * 发表评论
     */
    @POST("topic/comment")
    Observable<ApiResult<String>> comment(@Query("userId") String userId, @Body Map<String, Object> params);
}
