/*
 * Shows a channel's info and follow state above two paged feeds, newest and hottest, which share
 * one adapter. Each feed keeps its own list and has-more flag. showTab copies the chosen list into
 * the adapter and sets the empty view and load-more state, so switching tabs never refetches data
 * that has already loaded. The newest feed loads at start, together with the channel info. The hot
 * feed loads the first time its tab is opened. Load-more asks for whichever tab is showing, and
 * each result is appended to that tab's list.
 */
package com.branenex.xjtfzsyyt.home.ui.home;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.bean.ChannelInfoBean;
import com.branenex.xjtfzsyyt.home.bean.ChannelNewAndInfoBean;
import com.branenex.xjtfzsyyt.home.contract.ChannelDetailContract;
import com.branenex.xjtfzsyyt.home.presenter.ChannelDetailPresenter;
import com.fenrora.lifetime.commonutils.adapter.DynamicAdapter;
import com.fenrora.lifetime.commonutils.bean.CommentUserBean;
import com.fenrora.lifetime.commonutils.bean.DynamicBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道详情：频道信息与关注，最新 / 最热两个动态列表（分页），动态点赞。Extras: id (channel), biotopeId.
 */
public class ChannelDetailActivity extends MVPBaseActivity<ChannelDetailContract.IChannelDetailView, ChannelDetailPresenter>
        implements ChannelDetailContract.IChannelDetailView {

    private String channelId;
    private String biotopeId;
    /**
     * The follow state as "Y" or another value. The follow button sends the opposite value.
     */
    private String concern;
    /**
     * Which tab is showing. It decides which feed load-more requests and which flag nonMoreData
     * updates.
     */
    private boolean hot;
    /**
     * Set once the first hot result arrives. Until then, an empty hot list does not show the empty
     * view.
     */
    private boolean hotLoaded;
    private final List<DynamicBean> newList = new ArrayList<>();
    private final List<DynamicBean> hotList = new ArrayList<>();
    private boolean newHasMore;
    private boolean hotHasMore;
    private DynamicAdapter dynamicAdapter;
    private PtrClassicFrameLayout ptr;
    private TextView followView;
    private TextView newTab;
    private TextView hotTab;
    /**
     * Adapter position of the item whose like button was tapped. addUserLikeByIdSuccess updates
     * the item at this position.
     */
    private int likePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_channel_detail);
        channelId = getIntent().getStringExtra("id");
        biotopeId = getIntent().getStringExtra("biotopeId");
        followView = findViewById(R.id.channel_detail_follow);
        followView.setOnClickListener(this);
        newTab = findViewById(R.id.channel_detail_new);
        hotTab = findViewById(R.id.channel_detail_hot);
        newTab.setOnClickListener(this);
        hotTab.setOnClickListener(this);

        dynamicAdapter = new DynamicAdapter(this, true);
        dynamicAdapter.setOnFavorClickListener(new DynamicAdapter.onFavorClickListener() {
            @Override
            public void onFavorClick(View view, DynamicBean bean, int position) {
                if (!Data.isLogin()) {
                    ARouter.getInstance().build("/mine/login").navigation();
                    return;
                }
                likePosition = position;
                // Sends "N" when the item is already liked and "Y" otherwise, so each tap flips
                // the like.
                mPresenter.addUserLikeById(Data.getUserId(), bean.getChannelBusinessId(), bean.isThumbsUp() ? "N" : "Y");
            }
        });
        // The header/footer wrapper shares its layout manager with the RecyclerView.
        RecyclerAdapterWithHF withHF = new RecyclerAdapterWithHF<>(dynamicAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        withHF.setLayoutManager(manager);
        RecyclerView recycler = findViewById(R.id.channel_detail_recycler);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(withHF);
        ptr = findViewById(R.id.channel_detail_refresh);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh ends at once and reloads nothing.
                frame.refreshComplete();
            }
        });
        ptr.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (hot) {
                    mPresenter.channelDetailHot(channelId, biotopeId);
                } else {
                    mPresenter.channelDetailNew(channelId, biotopeId);
                }
            }
        });
        ptr.setLoadMoreEnable(true);
        // newList is still empty here, so the empty view shows until the first newest page
        // arrives.
        showTab(false);
        mPresenter.channelDetailNew(channelId, biotopeId);
    }

    private void showTab(boolean showHot) {
        hot = showHot;
        newTab.setTextColor(ContextCompat.getColor(this, showHot ? R.color.text_gray : R.color.colorPrimary));
        hotTab.setTextColor(ContextCompat.getColor(this, showHot ? R.color.colorPrimary : R.color.text_gray));
        List<DynamicBean> list = showHot ? hotList : newList;
        // The adapter gets a copy, so later appends to newList or hotList appear only when showTab
        // runs again.
        dynamicAdapter.setNewList(new ArrayList<>(list));
        // For example, opening the hot tab before its first result keeps the empty view hidden,
        // because hotLoaded is still false.
        findViewById(R.id.channel_detail_empty).setVisibility(list.isEmpty() && (!showHot || hotLoaded) ? View.VISIBLE : View.GONE);
        // Restores the load-more state saved for the tab being shown.
        ptr.loadMoreComplete(showHot ? hotHasMore : newHasMore);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.channel_detail_new) {
            showTab(false);
        } else if (id == R.id.channel_detail_hot) {
            showTab(true);
            // Only the first visit to the hot tab fetches it.
            if (!hotLoaded) {
                mPresenter.channelDetailHot(channelId, biotopeId);
            }
        } else if (id == R.id.channel_detail_follow) {
            if (!Data.isLogin()) {
                ARouter.getInstance().build("/mine/login").navigation();
                return;
            }
            // Without a login, the follow button opens the login screen.
            mPresenter.channelConcern(channelId, "Y".equals(concern) ? "N" : "Y");
        }
    }

    private void showConcern(String isAttention) {
        concern = isAttention;
        followView.setText("Y".equals(isAttention) ? R.string.home_channel_followed : R.string.home_channel_follow);
    }

    @Override
    public void channelDetailNewSuccess(ChannelNewAndInfoBean channelNewAndInfoBean) {
        ChannelInfoBean.DataBean info = channelNewAndInfoBean.channelInfoBean;
        // Channel info is applied only when the response includes it. Page data is handled
        // separately below.
        if (info != null) {
            setTitleName(info.getChannelName());
            ((TextView) findViewById(R.id.channel_detail_name)).setText(info.getChannelName());
            ((TextView) findViewById(R.id.channel_detail_desc)).setText(info.getChannelDesc());
            ((TextView) findViewById(R.id.channel_detail_count)).setText(getString(R.string.home_screens_channel_count,
                    info.getConcernNum(), info.getChannelArticleNum()));
            GlideUtil.getInstance().loadUrl((ImageView) findViewById(R.id.channel_detail_image), info.getChannelImage(),
                    R.mipmap.placeholder_img_square_big);
            showConcern(info.getAlreadyConcern());
        }
        if (channelNewAndInfoBean.pageBean != null && channelNewAndInfoBean.pageBean.list != null) {
            // Pages accumulate in newList, so load-more results are added to the ones already
            // shown.
            newList.addAll(channelNewAndInfoBean.pageBean.list);
            newHasMore = channelNewAndInfoBean.pageBean.hasNext();
        }
        // The adapter is refreshed only while the newest tab is showing. Otherwise the data waits
        // in newList until that tab is shown again.
        if (!hot) {
            showTab(false);
        }
    }

    @Override
    public void channelDetailHotSuccess(List<DynamicBean> dynamicBeans) {
        hotLoaded = true;
        if (dynamicBeans != null) {
            hotList.addAll(dynamicBeans);
        }
        // Likewise, hot results are shown only if the hot tab is still the one showing.
        if (hot) {
            showTab(true);
        }
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        // The flag is assigned to whichever tab is showing when the callback arrives.
        if (hot) {
            hotHasMore = hasMore;
        } else {
            newHasMore = hasMore;
        }
        ptr.loadMoreComplete(hasMore);
    }

    @Override
    public void channelConcernSuccess(String isAttention) {
        showConcern(isAttention);
    }

    @Override
    public void addUserLikeByIdSuccess(List<CommentUserBean> mLikeUserData, String isValid) {
        DynamicBean bean = dynamicAdapter.getItem(likePosition);
        bean.setNames(mLikeUserData);
        bean.setIsLike(isValid);
        // Only the liked row is redrawn, not the whole list.
        dynamicAdapter.notifyItemChanged(likePosition);
    }

    @Override
    public void inflateEmptyLayout() {
        // Shows the empty view directly, whatever the current list state.
        findViewById(R.id.channel_detail_empty).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the refresh layout release its resources when the screen is destroyed.
        ptr.onDsetory();
    }
}
