/*
 * Shows one topic with its featured comments and paged comments, and lets the user comment, like
 * comments and bookmark the topic. The adapter is created only when the first topic detail
 * arrives. That first load also requests the top comments and the first page of comments. Later
 * detail loads, such as the one after posting a comment, only update the existing adapter. Paging
 * is driven by the scroll listener and the hasMore flag, which hasMoreComments sets. Each detail
 * load also sets the activity result, so the opening list can update its row.
 */
package com.branenex.xjtfzsyyt.home.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.adapter.TopicDetailAdapter;
import com.branenex.xjtfzsyyt.home.contract.TopicDetailContract;
import com.branenex.xjtfzsyyt.home.presenter.TopicDetailPresenter;
import com.fenrora.lifetime.commonutils.bean.TopicItem;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;

import java.util.List;

/**
 * 话题详情：正文、精彩评论（前 5 条）、全部评论（上拉分页），评论、点赞评论、收藏。Extra: topic_info_id.
 * The topic as last shown goes back to the caller (extra topic_info) for its list row.
 */
public class TopicDetailActivity extends MVPBaseActivity<TopicDetailContract.ITopicDetailView, TopicDetailPresenter>
        implements TopicDetailContract.ITopicDetailView, TopicDetailAdapter.OnItemButtonClickedListener {

    /**
     * The extra key under which the loaded TopicItem goes back to the caller. TopicListActivity
     * reads the result through this same constant.
     */
    static final String RESULT_TOPIC = "topic_info";

    private String topicId;
    private RecyclerView recycler;
    private TopicDetailAdapter adapter;
    private EditText input;
    /**
     * The like button and the bookmark button tapped last. Each is stored before its request is
     * sent, so the callback updates that same view.
     */
    private View likeView;
    private View markView;
    /**
     * True only while the presenter reports another page of comments. It is cleared before each
     * page request, so a burst of scroll events sends a single request.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_topic_detail);
        topicId = getIntent().getStringExtra("topic_info_id");
        input = findViewById(R.id.topic_detail_input);
        findViewById(R.id.topic_detail_send).setOnClickListener(this);
        recycler = findViewById(R.id.topic_detail_recycler);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The adapter check is needed because the adapter exists only after the first
                // detail load. For example, with 12 items, a last visible position of 11 triggers
                // the next page.
                if (hasMore && adapter != null && manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    hasMore = false;
                    mPresenter.loadComments(topicId);
                }
            }
        });
        mPresenter.getTopicDetail(topicId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.topic_detail_send) {
            // Without a login the send button opens the login screen and no comment is posted.
            if (!Data.isLogin()) {
                ARouter.getInstance().build("/mine/login").navigation();
                return;
            }
            // Trimming makes an input of spaces only count as empty.
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showWarningToast(getString(R.string.home_screens_comment_empty));
                return;
            }
            mPresenter.comment(topicId, text);
        }
    }

    @Override
    public void onTopicDetailLoaded(TopicItem topic) {
        // On the first load, the adapter is created and the comment lists are requested. Their
        // callbacks use the adapter, so it must be set first.
        if (adapter == null) {
            adapter = new TopicDetailAdapter(topic);
            adapter.setButtonClickedListener(this);
            recycler.setAdapter(adapter);
            mPresenter.loadTopComments(topicId);
            mPresenter.loadComments(topicId);
        } else {
            adapter.notifyTopicDetailChanged(topic);
        }
        setTitleName(topic.getTopicTitle());
        // The result is replaced on every load, so the caller receives the topic as it was last
        // shown.
        Intent result = new Intent();
        result.putExtra(RESULT_TOPIC, topic);
        setResult(RESULT_OK, result);
    }

    @Override
    public void onTopicDetailLoadError(String message) {
        ToastUtils.showErrorToast(message);
    }

    @Override
    public void onTopCommentsLoaded(List<TopicDetailAdapter.ItemData> data) {
        // Called only after the request made in the first-load branch, so the adapter already
        // exists.
        adapter.notifyWonderfulCommentSetChanged(data);
    }

    @Override
    public void onCommentsLoaded(List<TopicDetailAdapter.ItemData> data, boolean firstPage) {
        // The first page replaces the comment list and later pages append to it.
        if (firstPage) {
            adapter.refreshCommentData(data);
        } else {
            adapter.addCommentData(data);
        }
    }

    @Override
    public void onCommentsLoadError(String message) {
        ToastUtils.showErrorToast(message);
    }

    @Override
    public void hasMoreComments(boolean hasMore, int page) {
        // The page number is not used. Only the flag that gates the scroll listener is kept.
        this.hasMore = hasMore;
    }

    @Override
    public void onCommented(boolean success) {
        // After a comment is posted, the input is cleared and both the topic (its counts and the
        // returned result) and the first page of comments are reloaded.
        if (success) {
            input.setText("");
            mPresenter.getTopicDetail(topicId);
            mPresenter.refreshComments(topicId);
        } else {
            ToastUtils.showErrorToast(getString(R.string.home_screens_comment_failed));
        }
    }

    @Override
    public void onCommentLiked(String commentId) {
        // The cast depends on likeButtonClicked having stored the tapped view first.
        adapter.notifyLikeCommentSuccess((TextView) likeView, commentId);
    }

    @Override
    public void onTopicMarked(boolean success) {
        // Shows the bookmark as set on the view stored by collectButtonClicked.
        adapter.notifyMarkChanged((ImageView) markView, true);
    }

    @Override
    public void onTopicUnMarked(boolean success) {
        // Shows the bookmark as cleared on the same stored view.
        adapter.notifyMarkChanged((ImageView) markView, false);
    }

    @Override
    public void likeButtonClicked(View button, String commentID) {
        if (!Data.isLogin()) {
            ARouter.getInstance().build("/mine/login").navigation();
            return;
        }
        likeView = button;
        mPresenter.likeComment(commentID);
    }

    @Override
    public void collectButtonClicked(View button, String topicId) {
        if (!Data.isLogin()) {
            ARouter.getInstance().build("/mine/login").navigation();
            return;
        }
        markView = button;
        // The adapter's current state decides between removing and adding the bookmark. The two
        // callbacks above then flip the icon.
        if (adapter.isMarked()) {
            mPresenter.unMark(topicId);
        } else {
            mPresenter.mark(topicId);
        }
    }
}
