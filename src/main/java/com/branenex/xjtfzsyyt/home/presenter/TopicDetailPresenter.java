/*
 * Drives the topic detail screen: it fetches a topic, its top comments and pages of all comments
 * through the TopicApi singleton, turns comments into TopicDetailAdapter.ItemData rows, and posts
 * results and action outcomes (comment, mark, unmark, like) back to the attached view. Every view
 * callback checks mView for null, so a response arriving after the view is gone is dropped. Paging
 * state lives in commentPageBean, which loadComments replaces with each server page and
 * refreshComments resets. loadTopComments builds a separate header block and never touches that
 * state.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.adapter.TopicDetailAdapter;
import com.branenex.xjtfzsyyt.home.api.TopicApi;
import com.branenex.xjtfzsyyt.home.bean.TopicComment;
import com.branenex.xjtfzsyyt.home.contract.TopicDetailContract;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.TopicItem;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailPresenter extends BasePresenterImpl<TopicDetailContract.ITopicDetailView> implements TopicDetailContract.ITopicDetailPresenter {

    /**
     * Paging state for the all-comments list. It is replaced by each page the server returns, so
     * the next request's page number comes from the server's last answer rather than a local
     * counter.
     */
    private PageBean<TopicComment> commentPageBean = new PageBean<>();

    @Override
    public void getTopicDetail(String topicId) {
        // The current user's id is sent with the topic id. A failure here is reported through the
        // view's comment-error callback with the exception's message.
        TopicApi.getInstance().getTopicDetail(topicId, Data.getUserId()).subscribe(new SimpleSubscriber<TopicItem>() {
            @Override
            protected void onError(ApiException ex) {
                if (mView != null) {
                    mView.onCommentsLoadError(ex.getMsg());
                }
            }

            @Override
            public void onNext(TopicItem topicItem) {
                if (mView != null) {
                    mView.onTopicDetailLoaded(topicItem);
                }
            }
        });
    }

    @Override
    public void loadTopComments(String topicId) {
        /**
         * 先获取前5条评论
         */
        TopicApi.getInstance().getTopComments(Data.getUserId(), topicId, 5)
                .flatMap(new Function<List<TopicComment>, ObservableSource<TopicComment>>() {
                    @Override
                    public ObservableSource<TopicComment> apply(List<TopicComment> topicComments) throws Exception {
                        // Splits the returned list into single comments so each can be mapped to a
                        // row. An empty list completes at once with no rows.
                        return Observable.fromIterable(topicComments);
                    }
                }).map(new Function<TopicComment, TopicDetailAdapter.ItemData>() {
            @Override
            public TopicDetailAdapter.ItemData apply(TopicComment topicComment) throws Exception {
                // Type 4 is the comment row type used by both loaders. The wonderful flag marks
                // these as top-comment rows, unlike the plain rows from loadComments.
                return new TopicDetailAdapter.ItemData(topicComment).setItemType(4).setWonderful(true);
            }
        }).subscribe(new SimpleSubscriber<TopicDetailAdapter.ItemData>() {

            // Rows accumulate here until completion. Each call makes a new subscriber, so rows
            // from separate calls never mix.
            List<TopicDetailAdapter.ItemData> commentData = new ArrayList<>();

            // On failure nothing reaches the view, and since onComplete does not follow onError,
            // onTopCommentsLoaded is not called.
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(TopicDetailAdapter.ItemData itemData) {
                commentData.add(itemData);
            }

            @Override
            public void onComplete() {
                if (mView != null) {
                    // Headers are added only when at least one comment arrived. An empty list
                    // still goes to the view as it is.
                    if (commentData.size() != 0) {
                        commentData.add(0, new TopicDetailAdapter.ItemData(mView.getContext().getString(R.string.wonderful_comment)).setItemType(2).setWonderful(true));
                        // This is inserted at index 0 after the title, so the final order is the
                        // blank type-1 row, the type-2 title row, then the comments. For example,
                        // 3 comments give 5 rows.
                        commentData.add(0, new TopicDetailAdapter.ItemData("").setItemType(1).setWonderful(true));
                    }
                    mView.onTopCommentsLoaded(commentData);
                }
            }
        });
    }


    @Override
    public void loadComments(String topicId) {
        // A pageNo of 0 means no page has been loaded since the bean was created or reset, so the
        // first page is always fetched. After that, requests stop once hasNext() is false.
        if (commentPageBean.pageNo == 0 || commentPageBean.hasNext()) {
            TopicApi.getInstance().getComments(Data.getUserId(), topicId, commentPageBean.next(), commentPageBean.pageSize)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Function<PageBean<TopicComment>, ObservableSource<TopicComment>>() {
                        @Override
                        public ObservableSource<TopicComment> apply(PageBean<TopicComment> topicCommentPageBean) throws Exception {
                            // Stores the server's page as the new paging state. Because observeOn
                            // comes before flatMap, this write and the hasMoreComments call run on
                            // the main thread, before any rows are delivered.
                            commentPageBean = topicCommentPageBean;
                            if (mView != null) {
                                mView.hasMoreComments(commentPageBean.hasNext(), (int) commentPageBean.totalCount);
                            }
                            // A null list from the server is treated as an empty page, so the
                            // subscriber still completes and delivers an empty row list.
                            return commentPageBean.list != null ? Observable.fromIterable(commentPageBean.list) : Observable.fromIterable(new ArrayList<TopicComment>());
                        }
                    })
                    .map(new Function<TopicComment, TopicDetailAdapter.ItemData>() {
                        @Override
                        public TopicDetailAdapter.ItemData apply(TopicComment topicComment) throws Exception {
                            // Regular comment rows keep the default wonderful flag, unlike the top
                            // comments.
                            return new TopicDetailAdapter.ItemData(topicComment).setItemType(4);
                        }
                    })
                    .subscribe(new SimpleSubscriber<TopicDetailAdapter.ItemData>() {

                        List<TopicDetailAdapter.ItemData> commentData = new ArrayList<>();

                        @Override
                        protected void onError(ApiException ex) {
                            if (mView != null) {
                                // The view gets this fixed message instead of the exception's
                                // text.
                                mView.onCommentsLoadError("评论加载失败,请尝试刷下！");
                            }
                        }

                        @Override
                        public void onNext(TopicDetailAdapter.ItemData itemData) {
                            commentData.add(itemData);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            if (mView != null) {
                                // Only the first page gets the type-2 title row at its top. The
                                // same page-1 test is passed to the view as the second argument.
                                if (commentPageBean.pageNo == 1) {
                                    commentData.add(0, new TopicDetailAdapter.ItemData(mView.getContext().getString(R.string.all_comment)).setItemType(2));
                                }
                                mView.onCommentsLoaded(commentData, commentPageBean.pageNo == 1);
                            }
                        }
                    });

        }
    }


    public void refreshComments(String topicId) {
        // A new bean resets pageNo, so the guard in loadComments lets the request through even
        // when the last page reported no next page.
        commentPageBean = new PageBean<>();
        loadComments(topicId);
    }

    @Override
    public void comment(String topicId, String comment) {
        // Both success and failure reach the view, as a boolean through onCommented.
        TopicApi.getInstance().comment(Data.getUserId(), topicId, comment).subscribe(new SimpleSubscriber<String>() {
            @Override
            protected void onError(ApiException ex) {
                if (mView != null) {
                    mView.onCommented(false);
                }
            }

            @Override
            public void onNext(String s) {
                if (mView != null) {
                    mView.onCommented(true);
                }
            }
        });
    }

    @Override
    public void mark(String topicId) {
        // Only success reaches the view, always with true. Failures are ignored.
        TopicApi.getInstance().mark(Data.getUserId(), topicId).subscribe(new SimpleSubscriber<String>() {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(String s) {
                if (mView != null) {
                    mView.onTopicMarked(true);
                }
            }
        });
    }

    @Override
    public void unMark(String topicId) {
        // As with mark, only success is reported, always with true.
        TopicApi.getInstance().unMark(Data.getUserId(), topicId).subscribe(new SimpleSubscriber<String>() {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(String s) {
                if (mView != null) {
                    mView.onTopicUnMarked(true);
                }
            }
        });
    }

    @Override
    public void likeComment(final String commentId) {
        TopicApi.getInstance().likeComment(Data.getUserId(), commentId).subscribe(new SimpleSubscriber<String>() {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(String s) {
                if (mView != null) {
                    mView.onCommentLiked(commentId);
                }
            }
        });
    }
}
