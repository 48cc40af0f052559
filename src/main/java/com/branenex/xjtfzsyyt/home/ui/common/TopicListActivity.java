/*
 * Lists topics page by page under a row of category tabs that are built at runtime, with
 * pull-to-refresh and load-more on the list. onCreate starts loadTopicTypeThenLoadData. The tabs
 * arrive in onTopicTypeLoaded and each page arrives in onDataLoaded, where page 1 replaces the
 * list and later pages append to it. Tapping a row opens the topic detail for a result and records
 * the row's position, so onActivityResult can put the returned topic back into that row. Refresh
 * and load-more both use the presenter's current topic type.
 */
package com.branenex.xjtfzsyyt.home.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.adapter.TopicListAdapter;
import com.branenex.xjtfzsyyt.home.bean.TopicType;
import com.branenex.xjtfzsyyt.home.contract.TopicListContract;
import com.branenex.xjtfzsyyt.home.presenter.TopicListPresenter;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.TopicItem;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;

import java.util.List;

/**
 * 话题列表：按话题分类（“全部”在前）分页列出话题，点一个看详情；从详情回来时更新该条的阅读和评论数。
 */
public class TopicListActivity extends MVPBaseActivity<TopicListContract.ITopicView, TopicListPresenter>
        implements TopicListContract.ITopicView {

    /**
     * Request code for the detail screen. onActivityResult checks for it before reading the
     * returned topic.
     */
    static final int TOPIC_DETAIL = 1;

    private TopicListAdapter adapter;
    private PtrClassicFrameLayout ptr;
    private ViewGroup tabs;
    /**
     * Topic types in tab order. A tab's click reads its type id from this list by position.
     */
    private List<TopicType> types;
    /**
     * Adapter position of the row opened last. Only one opened row is tracked at a time.
     */
    private int openedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_topic_list);
        tabs = findViewById(R.id.topic_list_tabs);
        final RecyclerView recycler = findViewById(R.id.topic_list_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopicListAdapter();
        recycler.setAdapter(adapter);
        // A click listener is set on each row as it attaches, and the position is read when the
        // row is tapped, so recycled rows report their current position.
        recycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openedPosition = recycler.getChildAdapterPosition(v);
                        ARouter.getInstance().build("/app/common/TopicDetailActivity")
                                .withString("topic_info_id", adapter.getItem(openedPosition).getId())
                                .navigation(TopicListActivity.this, TOPIC_DETAIL);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        ptr = findViewById(R.id.topic_list_refresh);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads the topic type that is currently selected.
                mPresenter.refresh(mPresenter.getCurrentTopicType());
            }
        });
        ptr.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more asks for the next page of the same type.
                mPresenter.loadData(mPresenter.getCurrentTopicType());
            }
        });
        ptr.setLoadMoreEnable(true);
        // The tabs must arrive before any data, so this single call orders both requests.
        mPresenter.loadTopicTypeThenLoadData();
    }

    @Override
    public void onTopicTypeLoaded(List<TopicType> data) {
        types = data;
        // Old tabs are removed first, so a repeated load does not add duplicate tabs.
        tabs.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            TextView tab = new TextView(this);
            tab.setText(data.get(i).getTypeName());
            tab.setGravity(Gravity.CENTER);
            // The padding is in pixels and setTextSize(float) is in sp.
            tab.setPadding(30, 0, 30, 0);
            tab.setTextSize(15);
            // A final copy of the loop index, so each listener keeps its own tab position.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                    // Recolors the tabs, then refreshes the list from page 1 with this tab's type
                    // id.
                    mPresenter.refresh(types.get(position).getId());
                }
            });
            tabs.addView(tab, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The first tab starts highlighted.
        selectTab(0);
    }

    private void selectTab(int position) {
        // Only the text color marks the selected tab.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(ContextCompat.getColor(this, i == position ? R.color.colorPrimary : R.color.text_dark));
        }
    }

    @Override
    public void onDataLoaded(PageBean<TopicItem> data) {
        // Both indicators are ended on every page, because either a pull or a load-more may have
        // started the request.
        ptr.refreshComplete();
        // pageNo 1 makes the adapter replace its rows rather than append. For example, after a
        // pull refresh the old rows are cleared.
        adapter.notifyDataSetChanged(data.list, data.pageNo == 1);
        // hasNext decides whether load-more stays available.
        ptr.loadMoreComplete(data.hasNext());
    }

    @Override
    public void onDataLoadError(String message) {
        ptr.refreshComplete();
        // Passing true leaves load-more on after an error, so the user can try again.
        ptr.loadMoreComplete(true);
        ToastUtils.showErrorToast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK or that carry no data leave the list unchanged.
        if (requestCode == TOPIC_DETAIL && resultCode == RESULT_OK && data != null) {
            // The topic put in by TopicDetailActivity replaces the row at openedPosition.
            adapter.notifyDataSetChanged((TopicItem) data.getSerializableExtra(TopicDetailActivity.RESULT_TOPIC), openedPosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the refresh layout release its resources when the screen is destroyed.
        ptr.onDsetory();
    }
}
