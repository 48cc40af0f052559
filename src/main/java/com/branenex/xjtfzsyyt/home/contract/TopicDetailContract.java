/*
 * Defines the topic detail screen. The presenter loads a topic, its top comments and paged
 * comments, posts and likes comments, and marks or unmarks the topic, each by id. The view gets a
 * callback per result, with separate error callbacks for the topic and for comments. Comment lists
 * are typed as TopicDetailAdapter.ItemData.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.branenex.xjtfzsyyt.home.adapter.TopicDetailAdapter;
import com.fenrora.lifetime.commonutils.bean.TopicItem;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

import java.util.List;

public interface TopicDetailContract {
    interface ITopicDetailView extends BaseView {
        void onTopicDetailLoaded(TopicItem topic);

        void onTopicDetailLoadError(String message);

        void onTopCommentsLoaded(List<TopicDetailAdapter.ItemData> data);

        void onCommentsLoaded(List<TopicDetailAdapter.ItemData> data, boolean hasMore);

        void onCommentsLoadError(String message);

        /**
         * Reports the page number alongside the more-comments flag.
         */
        void hasMoreComments(boolean hasMore, int page);

        void onCommented(boolean isRandom);

        void onCommentLiked(String commentId);

        void onTopicMarked(boolean isRandom);

        void onTopicUnMarked(boolean isRandom);
    }

    interface ITopicDetailPresenter extends BasePresenter<ITopicDetailView> {
        void getTopicDetail(String id);

        void loadTopComments(String id);

        /**
         * Takes only the topic id, so the page position for successive calls has to be held by the
         * presenter.
         */
        void loadComments(String id);

        void comment(String id, String content);

        void likeComment(String commentId);

        void mark(String topicId);

        void unMark(String topicId);
    }
}
