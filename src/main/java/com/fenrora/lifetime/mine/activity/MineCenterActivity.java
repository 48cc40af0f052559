/*
 * Shows a user's profile page: a header with avatar, nickname, level, signature and the follow,
 * fan, favorite and treasure counts, and below it that user's posts. The page owner comes from the
 * "userId" extra, or is the signed-in user when the extra is absent. isSelf decides the title and
 * whether the follow button shows. First load, pull-down and error retry all go through initData.
 * Load-more only asks getCenterTopic for further posts. The header is filled by notifyStatistics,
 * and the post list is changed by notifyTopic, inflateEmptyLayout and clearData. Tapping the
 * follow button flips isAttention before the request is sent, and resetAttention restores it if
 * the request fails.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.MineTreasureCenterAdaper;
import com.fenrora.lifetime.mine.bean.CenterStatistics;
import com.fenrora.lifetime.mine.bean.DynamicNewItem;
import com.fenrora.lifetime.mine.contract.MineCenterContract;
import com.fenrora.lifetime.mine.presenter.MineCenterPresenter;
import com.fenrora.lifetime.mine.widget.SexImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页（userId，缺省为自己）：头像、昵称、等级、签名，关注/粉丝/收藏/宝贝数（点开对应列表），
 * 他人主页可关注或取消关注；下面是动态列表。
 */
@Route(path = "/mine/center")
public class MineCenterActivity extends MVPBaseActivity<MineCenterContract.IView, MineCenterPresenter>
        implements MineCenterContract.IView, OnLoadMoreListener {

    private PtrClassicFrameLayout mPtrLayout;
    private MineTreasureCenterAdaper mAdapter;
    private RecyclerAdapterWithHF mAdapterWithHF;
    /**
     * Posts shown under the header. The list is handed to the adapter once, then only changed here
     * and redrawn through notifyDataSetChangedHF.
     */
    private List<DynamicNewItem> mItems = new ArrayList<>();
    /**
     * The "no posts" footer. It is null until the first inflateEmptyLayout call, which inflates it
     * once; later calls reuse it.
     */
    private View mEmptyView;
    private HeaderHolder mHeader;
    /**
     * The owner of this page. When the extra is missing it falls back to Data.getUserId().
     */
    private String userId;
    /**
     * True when viewing one's own page. It hides the follow button, sets the fixed title and is
     * passed to the adapter.
     */
    private boolean isSelf;
    /**
     * The follow state as shown on the button. It is set from the statistics reply, flipped on tap
     * and restored by resetAttention.
     */
    private boolean isAttention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_refresh_list);
        userId = getIntent().getStringExtra("userId");
        if (userId == null) {
            userId = Data.getUserId();
        }
        isSelf = userId.equals(Data.getUserId());
        initToolbar();
        initStateLayout(R.id.state_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mine_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MineTreasureCenterAdaper(this);
        mAdapter.setSelf(isSelf);
        mAdapter.setItems(mItems);
        mAdapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        recyclerView.setAdapter(mAdapterWithHF);
        // Inflated with the RecyclerView as parent but not attached, so its layout params apply.
        // The wrapper then shows it as the first row.
        View header = getLayoutInflater().inflate(R.layout.mine_layout_center_header, recyclerView, false);
        mHeader = new HeaderHolder(header);
        mAdapterWithHF.addHeader(header);
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPtrLayout.setLoadMoreEnable(true);
        mPtrLayout.setOnLoadMoreListener(this);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }
        });
        // The loading state is shown only for this first load, not for pull-to-refresh.
        showLoadingState();
        initData();
    }

    private void initData() {
        // Sends the viewer's id and the page owner's id. Refresh, first load and error retry all
        // pass true here.
        mPresenter.getStatistics(Data.getUserId(), userId, true);
    }

    @Override
    public void loadMore() {
        // Load-more fetches only further posts and leaves the header statistics as they are.
        mPresenter.getCenterTopic(Data.getUserId(), userId);
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        initData();
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        mPtrLayout.loadMoreComplete(hasMore);
    }

    @Override
    public void refreshCompleted() {
        mPtrLayout.refreshComplete();
    }

    @Override
    public void notifyStatistics(CenterStatistics statistics) {
        // Your own page gets a fixed title, and anyone else's page is titled with their nickname.
        setTitleName(isSelf ? "我的主页" : statistics.nickName);
        GlideUtil.getInstance().loadUrlHeadImage(mHeader.head, statistics.avatarUrl);
        // A null nickname or level becomes empty text, and a missing signature shows a default
        // line.
        mHeader.nick.setText(statistics.nickName == null ? "" : statistics.nickName);
        mHeader.sex.setSex(statistics.sex);
        mHeader.level.setText(statistics.levelName == null ? "" : statistics.levelName);
        mHeader.sign.setText(statistics.signature == null ? "这个人很懒，什么都没留下" : statistics.signature);
        // Counts are numbers turned into text. The favorite count comes from topicMarkCount.
        mHeader.attentionCount.setText(String.valueOf(statistics.attentionCount));
        mHeader.fansCount.setText(String.valueOf(statistics.fansCount));
        mHeader.collectCount.setText(String.valueOf(statistics.topicMarkCount));
        mHeader.treasureCount.setText(String.valueOf(statistics.treasureCount));
        // Only the exact string "Y" means followed. Null or any other value shows the "+ 关注"
        // state.
        isAttention = "Y".equals(statistics.isAttention);
        bindAttention();
    }

    private void bindAttention() {
        // bindAttention is the one place that turns isSelf and isAttention into the button's
        // visibility, text and selected state. Call it after changing either.
        mHeader.attention.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        mHeader.attention.setText(isAttention ? "已关注" : "+ 关注");
        mHeader.attention.setSelected(isAttention);
    }

    @Override
    public void notifyTopic(List<DynamicNewItem> dynamicItems) {
        // A null reply adds nothing but still redraws the list.
        if (dynamicItems != null) {
            // This method always appends. Emptying the list for a refresh is left to clearData or
            // inflateEmptyLayout.
            mItems.addAll(dynamicItems);
        }
        // Once any post exists, the empty footer is taken out so it does not sit under real rows.
        if (mEmptyView != null && mItems.size() > 0) {
            mAdapterWithHF.removeFooter(mEmptyView);
        }
        mAdapterWithHF.notifyDataSetChangedHF();
    }

    /**
     * 关注请求失败：回到点击前的状态。
     */
    @Override
    public void resetAttention(boolean hasAttention) {
        // hasAttention is the state the failed request tried to set. For example, a failed follow
        // (true) sets isAttention back to false, and the button shows "+ 关注" again.
        isAttention = !hasAttention;
        bindAttention();
    }

    @Override
    public void inflateEmptyLayout() {
        mItems.clear();
        if (mEmptyView == null) {
            mEmptyView = getLayoutInflater().inflate(R.layout.default_no_data_item, (ViewGroup) findViewById(R.id.mine_list_rv), false);
            ((TextView) mEmptyView.findViewById(R.id.default_no_data_item_hint)).setText("暂无动态");
        }
        // Removing before adding keeps only one copy of the footer when this runs more than once.
        mAdapterWithHF.removeFooter(mEmptyView);
        mAdapterWithHF.addFooter(mEmptyView);
        mAdapterWithHF.notifyDataSetChangedHF();
    }

    @Override
    public void clearData() {
        // Only empties the backing list. The next notify call redraws it.
        mItems.clear();
    }

    /**
     * Binds the header's views once and handles the header's taps. It reads and writes the
     * activity's isAttention, userId and mPresenter.
     */
    class HeaderHolder implements View.OnClickListener {
        ImageView head;
        TextView nick;
        SexImageView sex;
        TextView level;
        TextView sign;
        TextView attention;
        TextView attentionCount;
        TextView fansCount;
        TextView collectCount;
        TextView treasureCount;

        HeaderHolder(View view) {
            head = (ImageView) view.findViewById(R.id.mine_center_head);
            nick = (TextView) view.findViewById(R.id.mine_center_nick);
            sex = (SexImageView) view.findViewById(R.id.mine_center_sex);
            level = (TextView) view.findViewById(R.id.mine_center_level);
            sign = (TextView) view.findViewById(R.id.mine_center_sign);
            attention = (TextView) view.findViewById(R.id.mine_center_attention);
            attentionCount = (TextView) view.findViewById(R.id.mine_center_attention_count);
            fansCount = (TextView) view.findViewById(R.id.mine_center_fans_count);
            collectCount = (TextView) view.findViewById(R.id.mine_center_collect_count);
            treasureCount = (TextView) view.findViewById(R.id.mine_center_treasure_count);
            attention.setOnClickListener(this);
            view.findViewById(R.id.mine_center_attention_layout).setOnClickListener(this);
            view.findViewById(R.id.mine_center_fans_layout).setOnClickListener(this);
            view.findViewById(R.id.mine_center_collect_layout).setOnClickListener(this);
            view.findViewById(R.id.mine_center_treasure_layout).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The button changes before the request is sent. If the request fails, resetAttention
            // undoes the flip.
            if (id == R.id.mine_center_attention) {
                isAttention = !isAttention;
                bindAttention();
                mPresenter.collect(userId, isAttention);
            } else if (id == R.id.mine_center_attention_layout) {
                // Each count row opens its list for the viewed userId, not for the signed-in user.
                ARouter.getInstance().build("/mine/attention").withString("userId", userId).navigation();
            } else if (id == R.id.mine_center_fans_layout) {
                ARouter.getInstance().build("/mine/fans").withString("userId", userId).navigation();
            } else if (id == R.id.mine_center_collect_layout) {
                ARouter.getInstance().build("/mine/collect").withString("userId", userId).navigation();
            } else if (id == R.id.mine_center_treasure_layout) {
                ARouter.getInstance().build("/mine/MineTreasureActivity").withString("userId", userId).navigation();
            }
        }
    }
}
