/*
 * Shows one community item, chosen by the "id" and "type" extras, with a header view picked by
 * type and its replies listed below it in a single RecyclerView. load() asks the presenter for the
 * item's details (PK, vote, or post and article) and always restarts the replies at page 1. The
 * presenter answers through the notify methods, which also set shareTitle and the like state.
 * pageNo is shared by load, load more, cleanEditText and notifyReplyList, which clears the replies
 * only when pageNo is 1. Pull to refresh, the retry after an error and the callback after a reply
 * is sent all go back through this path.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.bean.ReplyVosBean;
import com.fenrora.lifetime.commonutils.bean.ShareBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.KeyboardUtils;
import com.fenrora.lifetime.commonutils.util.ShareUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.DynamicDataBean;
import com.fenrora.lifetime.community.bean.LikeBean;
import com.fenrora.lifetime.community.bean.PkDetailsBean;
import com.fenrora.lifetime.community.bean.VoteBean;
import com.fenrora.lifetime.community.contract.DynamicDetailsContract;
import com.fenrora.lifetime.community.presenter.DynamicDetailsPresenter;
import com.fenrora.lifetime.community.view.ArticleDetailsView;
import com.fenrora.lifetime.community.view.ChannelViewHeader;
import com.fenrora.lifetime.community.view.CommunityShareDialog;
import com.fenrora.lifetime.community.view.CommunityVoteDetailsView;
import com.fenrora.lifetime.community.view.DynamicDtailsView;
import com.fenrora.lifetime.community.view.MorePop;
import com.fenrora.lifetime.community.view.PKDetailsView;
import com.fenrora.lifetime.community.view.ReportDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of a neighbourhood item (extras "id", "type", "keyBoard"): the header by type (a PK, a
 * vote, a user's post with its channel, or an article), likes for posts, the replies page by page
 * and a reply box; "更多" offers sharing and, for a user's post, a report.
 */
public class DynamicDetailsActivity extends MVPBaseActivity<DynamicDetailsContract.IDynamicDetailsView, DynamicDetailsPresenter> implements DynamicDetailsContract.IDynamicDetailsView {

    /**
     * Compared with TextUtils.equals, so a null type matches none of these. Any type other than PK
     * or vote counts as a post, and any type other than these three gets an article header.
     */
    private static final String TYPE_PK = "PROPERTY_PK";
    private static final String TYPE_VOTE = "PROPERTY_VOTE";
    private static final String TYPE_USER = "USER_DT";

    private String id;
    private String type;
    /**
     * Reply page last requested: load and cleanEditText reset it to 1, and load more increments it
     * before asking.
     */
    private int pageNo = 1;
    /**
     * Whether the current user likes the item; read from the server in notifyDynamicDetails and
     * flipped locally in notifyLike.
     */
    private boolean isLike;
    /**
     * Stays null until one of the notify methods sets it; share() reads it when the dialog opens.
     */
    private String shareTitle;

    private PtrClassicFrameLayout refresh;
    private EditText replyEdit;
    private TextView likeText;
    private PKDetailsView pkView;
    private CommunityVoteDetailsView voteView;
    private ChannelViewHeader channelView;
    private DynamicDtailsView dynamicView;
    private ArticleDetailsView articleView;
    private final List<ReplyVosBean> replies = new ArrayList<>();
    private CommonRecyclerAdp<ReplyVosBean> replyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_details);
        initStateLayout(R.id.state_layout);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        refresh = findViewById(R.id.dynamic_refresh);
        replyEdit = findViewById(R.id.dynamic_reply_edit);
        likeText = findViewById(R.id.dynamic_like);
        likeText.setOnClickListener(this);
        findViewById(R.id.dynamic_reply_send).setOnClickListener(this);
        findViewById(R.id.dynamic_more).setOnClickListener(this);
        // The like button is shown for every type except PK and vote, which includes articles and
        // unknown types.
        likeText.setVisibility(isPost() ? View.VISIBLE : View.GONE);

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        // Only the views for the chosen type are created, so at most one of these fields is
        // non-null (channelView with dynamicView for USER_DT); the notify methods use that to
        // route data.
        if (TextUtils.equals(type, TYPE_PK)) {
            header.addView(pkView = new PKDetailsView(this, id));
        } else if (TextUtils.equals(type, TYPE_VOTE)) {
            header.addView(voteView = new CommunityVoteDetailsView(this, id));
        } else if (TextUtils.equals(type, TYPE_USER)) {
            header.addView(channelView = new ChannelViewHeader(this));
            header.addView(dynamicView = new DynamicDtailsView(this));
        } else {
            header.addView(articleView = new ArticleDetailsView(this, id));
        }

        replyAdapter = new CommonRecyclerAdp<ReplyVosBean>(this, replies, R.layout.dynamic_reply_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, ReplyVosBean item, int position) {
                GlideUtil.getInstance().loadUrlHeadImage(helper.getImageView(R.id.reply_head_image), item.getCommentUserAvatar());
                helper.setText(R.id.reply_name, item.getCommentUserName());
                helper.setText(R.id.reply_time, item.getCommentTimeStr());
                helper.setText(R.id.reply_content, item.getCommentContent());
            }
        };
        RecyclerAdapterWithHF withHF = new RecyclerAdapterWithHF(replyAdapter);
        // The type's view goes in as the wrapper's header, so it scrolls together with the
        // replies.
        withHF.addHeader(header);
        RecyclerView recyclerView = findViewById(R.id.dynamic_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        withHF.setLayoutManager(manager);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(withHF);

        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Pre-increment: after load has asked for page 1, the first load more asks for
                // page 2, and notifyReplyList then appends.
                mPresenter.replyList(id, ++pageNo);
            }
        });
        // When the opener asks for it, the reply box takes focus and the keyboard opens straight
        // away.
        if (getIntent().getBooleanExtra("keyBoard", false)) {
            replyEdit.requestFocus();
            KeyboardUtils.showSoftInput(replyEdit);
        }
        showLoadingState();
        load();
    }

    private boolean isPost() {
        return !TextUtils.equals(type, TYPE_PK) && !TextUtils.equals(type, TYPE_VOTE);
    }

    /**
     * Details and replies are two separate requests; pageNo is reset before replyList so that
     * notifyReplyList sees 1 and replaces the old replies.
     */
    private void load() {
        if (TextUtils.equals(type, TYPE_PK)) {
            mPresenter.getDataPk(id);
        } else if (TextUtils.equals(type, TYPE_VOTE)) {
            mPresenter.getDataVote(id);
        } else {
            mPresenter.getDynamicDetails(id, type);
        }
        pageNo = 1;
        mPresenter.replyList(id, pageNo);
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        load();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.dynamic_reply_send) {
            String content = replyEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showWarningToast("请输入评论内容");
                return;
            }
            // The first argument is null here; the item's id and type identify what is being
            // replied to. On success the presenter calls cleanEditText.
            mPresenter.addReply(null, id, type, content);
        } else if (viewId == R.id.dynamic_like) {
            // Sends the opposite of the current state, "N" when already liked and "Y" otherwise;
            // isLike changes only when notifyLike arrives.
            mPresenter.likeIt(id, isLike ? "N" : "Y");
        } else if (viewId == R.id.dynamic_more) {
            MorePop morePop = new MorePop(this, type);
            morePop.setOnItemClickListener(new MorePop.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Item 0 shares; any other item reports. Which items MorePop shows depends on
                    // the type it was built with.
                    if (position == 0) {
                        share();
                    } else {
                        report();
                    }
                }
            });
            morePop.anchorView(v).show();
        }
    }

    private void share() {
        final CommunityShareDialog dialog = new CommunityShareDialog(this);
        dialog.show();
        final ShareBean shareBean = new ShareBean();
        // The share text uses shareTitle for both the title and the content.
        shareBean.title = shareTitle;
        shareBean.content = shareTitle;
        dialog.setQqClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(DynamicDetailsActivity.this, 16, shareBean);
                dialog.dismiss();
            }
        }).setWxClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(DynamicDetailsActivity.this, 1, shareBean);
                dialog.dismiss();
            }
        });
    }

    private void report() {
        ReportDialog dialog = new ReportDialog(this);
        dialog.setOnDialogClickListener(new ReportDialog.OnDialogClickListener() {
            @Override
            public void onClick(String content) {
                // The dialog passes null when no reason is chosen; only a non-null reason is sent,
                // together with the id and type.
                if (content == null) {
                    ToastUtils.showWarningToast("请选择举报原因");
                } else {
                    mPresenter.addReport(id, content, type);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void refreshCompleted() {
        refresh.refreshComplete();
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        refresh.setLoadMoreEnable(hasMore);
        refresh.loadMoreComplete(hasMore);
    }

    @Override
    public void notifyDynamicDetails(DynamicDataBean dynamicData) {
        // Falls back to the post's content when the title is empty: a title of "" with content
        // "Hello" gives a shareTitle of "Hello".
        shareTitle = TextUtils.isEmpty(dynamicData.getTitle()) ? dynamicData.getDyanicContent() : dynamicData.getTitle();
        isLike = TextUtils.equals(dynamicData.getIsLike(), "Y");
        // dynamicView is non-null only for USER_DT, which also created channelView, so channelView
        // can be used here without a null check.
        if (dynamicView != null) {
            channelView.setData(dynamicData.getChannelName(), dynamicData.getIdChannel());
            dynamicView.setData(dynamicData);
        } else if (articleView != null) {
            articleView.notifyData(dynamicData);
        }
        // The like count is the size of the names list, or 0 when it is null.
        showLikes(dynamicData.getNames() == null ? 0 : dynamicData.getNames().size());
    }

    private void showLikes(int count) {
        // With isLike true and a count of 3, this shows "已赞 3"; with false it shows "点赞 3".
        likeText.setText((isLike ? "已赞 " : "点赞 ") + count);
    }

    @Override
    public void notifyVote(VoteBean vote) {
        shareTitle = vote.getTitle();
        voteView.notifyData(vote);
    }

    @Override
    public void notifyPk(PkDetailsBean pkDetails) {
        shareTitle = pkDetails.getTitle();
        pkView.notifyPk(pkDetails);
    }

    @Override
    public void notifyLike(LikeBean like) {
        // The local state is flipped on success, and the count is taken from the size of the
        // returned list, 0 when it is null.
        isLike = !isLike;
        showLikes(like.getList() == null ? 0 : like.getList().size());
    }

    @Override
    public void notifyReplyList(List<ReplyVosBean> replyList) {
        // Page 1 replaces the replies and later pages are added to the end; a null list adds
        // nothing, but the adapter is still refreshed.
        if (pageNo == 1) {
            replies.clear();
        }
        if (replyList != null) {
            replies.addAll(replyList);
        }
        replyAdapter.notifyDataSetChanged();
    }

    @Override
    public void cleanEditText() {
        // Runs after a reply is sent: it clears the box, hides the keyboard and reloads the
        // replies from page 1 so the new reply shows; the header is not reloaded.
        replyEdit.setText("");
        KeyboardUtils.hideSoftInput(this);
        pageNo = 1;
        mPresenter.replyList(id, pageNo);
    }
}
