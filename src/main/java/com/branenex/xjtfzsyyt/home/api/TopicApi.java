/*
 * A lazily shared client for topic requests. It builds the query maps or string arguments that
 * each TopicApiService call expects and returns the Observable from the base class's dispose,
 * typed to the payload alone.
 */
package com.branenex.xjtfzsyyt.home.api;

import com.branenex.xjtfzsyyt.home.bean.TopicComment;
import com.branenex.xjtfzsyyt.home.bean.TopicType;
import com.fenrora.lifetime.commonutils.api.HttpApi;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.TopicItem;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicApi extends HttpApi<TopicApiService> {
    /**
     * Null until the first getInstance call.
     */
    private static TopicApi api=null;

    @Override
    public Class<TopicApiService> initService() {
        return TopicApiService.class;
    }


    /**
     * Synchronizing the whole method makes the null check and the creation atomic, so only one
     * instance is built even under concurrent first calls; each call pays for the lock.
     */
    public static synchronized TopicApi getInstance() {
        if (api==null)
            api=new TopicApi();
        return api;
    }

    public Observable<TopicItem> getTopicDetail(String topicId, String userId) {
        return dispose(apiService.getTopicDetail(topicId,userId));
    }

    public Observable<List<TopicType>> getTopicType() {
        return dispose(apiService.getTopicType());
    }

    public Observable<PageBean<TopicItem>> getTopicList(String typeId, String userId,int pageNumber,int pageSize) {
        // The map holds typeId, userId and the page values as Integer objects, so page 1 of size
        // 10 is stored as 1 and 10.
        Map<String,Object> paramMap=new HashMap<>();
        paramMap.put("typeId",typeId);
        paramMap.put("userId",userId);
        paramMap.put("pageNo",pageNumber);
        paramMap.put("pageSize",pageSize);
        return dispose(apiService.getTopicList(paramMap));
    }

    public Observable<PageBean<TopicComment>> getComments(String userId, String topicId, int pageNumber, int pageSize) {
        Map<String,Object> paramMap=new HashMap<>();
        paramMap.put("userId",userId);
        paramMap.put("topicId",topicId);
        paramMap.put("pageNo",pageNumber);
        paramMap.put("pageSize",pageSize);
        return dispose(apiService.getComments(paramMap));
    }

    public Observable<List<TopicComment>> getTopComments(String userId, String topicId, int getSize) {
        // getSize goes out as a string, so 3 becomes "3".
        return dispose(apiService.getTopComments(userId,topicId,String.valueOf(getSize)));
    }

    public Observable<String> comment(String userId, String topicId, String comment) {
        // userId is passed separately from the map, which carries only topicId and commentContent.
        Map<String,Object> paramMap=new HashMap<>();
        paramMap.put("topicId",topicId);
        paramMap.put("commentContent",comment);
        return dispose(apiService.comment(userId,paramMap));
    }

    public Observable<String>  likeComment(String userId, String commentId){
        return dispose(apiService.likeComment(userId,commentId));
    }

    public Observable<String> mark(String userId,String topicId) {
        return dispose(apiService.mark(userId,topicId));
    }

    /**
     * Takes the same two arguments as mark and routes them to the service's unMark call.
     */
    public Observable<String> unMark(String userId,String topicId) {
        return dispose(apiService.unMark(userId,topicId));
    }
}
