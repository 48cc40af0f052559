/*
 * Lists the channels grouped under section headers that stay pinned at the top, opens a channel's
 * detail page on a tap and follows a channel through the presenter. The presenter answers
 * getChannelList through setChannelList, which fills the adapter. HeadersDecoration reads group
 * ids and header views from the same adapter instance the RecyclerView shows, so both follow the
 * same positions.
 */
package com.branenex.xjtfzsyyt.home.ui.home;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.adapter.ChannelAdapter;
import com.branenex.xjtfzsyyt.home.bean.Channel;
import com.branenex.xjtfzsyyt.home.contract.ChannelContract;
import com.branenex.xjtfzsyyt.home.presenter.ChannelPresenter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.view.stickyadapter.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * 频道列表：按频道类型分组（组头吸顶），点频道进入详情，点“关注”关注频道。
 */
public class ChannelListActivity extends MVPBaseActivity<ChannelContract.IChannelView, ChannelPresenter>
        implements ChannelContract.IChannelView, ChannelAdapter.OnItemClickListener {

    private ChannelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_channel_list);
        RecyclerView recycler = findViewById(R.id.channel_list_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChannelAdapter();
        adapter.setOnItemClickListener(this);
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new HeadersDecoration(adapter));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list every time the screen returns to
        // the front, for example after following a channel on its detail page.
        mPresenter.getChannelList();
    }

    @Override
    public void setChannelList(List<Channel.ChannelVosBean> channelList) {
        adapter.notifyData(channelList);
    }

    @Override
    public void setisAttention(boolean isAttion) {
    }

    @Override
    public void onOnItemClick(View v, Channel.ChannelVosBean channelVosBean) {
        ARouter.getInstance().build("/main/channelDetail").withString("id", channelVosBean.getId()).navigation();
    }

    @Override
    public void OnChannelAddClick(Channel.ChannelVosBean channelVosBean) {
        if (!Data.isLogin()) {
            ARouter.getInstance().build("/mine/login").navigation();
            return;
        }
        mPresenter.channelConcern(channelVosBean.getId());
    }

    /**
     * Draws the adapter's header above the first row of each header id, and keeps the header of the
     * top row pinned to the top of the list.
     */
    static class HeadersDecoration extends RecyclerView.ItemDecoration {
        private final StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> adapter;
        private RecyclerView.ViewHolder header;

        @SuppressWarnings("unchecked")
        HeadersDecoration(StickyRecyclerHeadersAdapter<?> adapter) {
            // The cast is unchecked: generics are erased, so onBindHeaderViewHolder receives
            // whatever holder onCreateHeaderViewHolder returned.
            this.adapter = (StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>) adapter;
        }

        private boolean startsGroup(int position) {
            // A row opens a group when it is the first row or its header id differs from the row
            // before it; for header ids A, A, B the group starts are positions 0 and 2.
            return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
        }

        private View header(RecyclerView parent, int position) {
            // One header holder is created on first use and rebound for each position. This is
            // enough because every caller measures, reads or draws the view right after binding
            // it.
            if (header == null) {
                header = adapter.onCreateHeaderViewHolder(parent);
            }
            adapter.onBindHeaderViewHolder(header, position);
            View view = header.itemView;
            // The width is fixed to the list width and the height is left free, so the header
            // takes its natural height. Laying it out at 0,0 lets onDrawOver place it later by
            // translating the canvas.
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            return view;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
                // Reserves room above the first row of each group so the drawn header does not
                // cover that row.
                outRect.top = header(parent, position).getHeight();
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                // The first visible child always gets a header, even in the middle of a group,
                // which gives the pinned effect; other children get one only where their group
                // starts.
                if (position == RecyclerView.NO_POSITION || (i > 0 && !startsGroup(position))) {
                    continue;
                }
                View view = header(parent, position);
                int top = Math.max(0, child.getTop() - view.getHeight());
                // When the row below the top row starts a new group, the pinned header moves up
                // with the top row's bottom edge. With a 40 px header and a top row ending at 20
                // px, top becomes min(0, 20 - 40) = -20, so half the header has already scrolled
                // away.
                if (i == 0 && position + 1 < adapter.getItemCount() && startsGroup(position + 1)) {
                    top = Math.min(top, child.getBottom() - view.getHeight());
                }
                c.save();
                c.translate(0, top);
                view.draw(c);
                c.restore();
            }
        }
    }
}
