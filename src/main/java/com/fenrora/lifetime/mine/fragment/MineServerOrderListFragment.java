/*
 * Shows a list of service orders for the string passed in through the fragment arguments, which is
 * forwarded unchanged to the presenter's getOrderListByState. onCreate reads that string,
 * onCreateView builds the views, and onViewCreated wires the adapter and refresh handlers, then
 * starts the first load. The presenter answers through the contract callbacks: notifyData swaps
 * the list in with a DiffUtil pass, showOnOrderState reveals the empty view, and refreshCompleted
 * and nonMoreData close the refresh and load-more indicators. A ServerOrderStateChangeEvent on the
 * EventBus, or a retry from the error state, reloads the first page.
 */
package com.fenrora.lifetime.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.ServerOrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.MineServerOrderDiffCallBack;
import com.fenrora.lifetime.mine.adapter.MineServerOrderListAdapter;
import com.fenrora.lifetime.mine.bean.ServerListItem;
import com.fenrora.lifetime.mine.contract.MineServerOrderListContract;
import com.fenrora.lifetime.mine.presenter.MineServerOrderListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineServerOrderListFragment extends MVPBaseFragment<MineServerOrderListContract.View,MineServerOrderListPresenter> implements MineServerOrderListContract.View, RecyclerAdapterWithHF.OnItemClickListener {

    /**
     * Bundle key under which newInstance stores the string and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Sent as-is with every getOrderListByState call; stays null if the fragment was created
     * without arguments.
     */
    private String mParam1;
    /**
     * Snapshot of the list last given to notifyData. It is the old side of the next diff and the
     * lookup table for item clicks.
     */
    private List<ServerListItem> mPageOrderListItems = new ArrayList<>();

    private PtrClassicFrameLayout mMineOrderListRefresh;
    private RecyclerView mMineOrderListRecycler;
    /**
     * Wrapper adapter set on the RecyclerView; it reports clicks to onItemClick, while the inner
     * adapter holds the rows and receives the diff updates.
     */
    private RecyclerAdapterWithHF mAdapterHF;
    private MineServerOrderListAdapter mOrderListAdapter;
    private View mMineOrderEmptyView;
    private TextView mMineOrderEmptyText;

    public MineServerOrderListFragment(){

    }
    /**
     * The string goes into the arguments Bundle rather than a field, so it is restored when the
     * system re-creates the fragment.
     */
    public static MineServerOrderListFragment newInstance(String param1) {
        MineServerOrderListFragment fragment = new MineServerOrderListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering to this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and finds views here; adapter and handlers are set later in onViewCreated
        // through initData.
        View  mView = inflater.inflate(R.layout.fragment_mine_order_list, container, false);
        initView(mView);
        return mView;
    }

    /**
     * 初始化视图
     */
    private void initView(View mView) {
        initStateLayout(mView, R.id.state_layout);
        mMineOrderListRefresh = (PtrClassicFrameLayout) mView.findViewById(R.id.mine_orderList_refresh);
        mMineOrderListRecycler = (RecyclerView) mView.findViewById(R.id.mine_orderList_Recycler);
        mMineOrderEmptyView = mView.findViewById(R.id.mine_order_empty_view);
        mMineOrderEmptyText = (TextView) mView.findViewById(R.id.mine_order_empty_text);
        // The empty-state text is set in code, and clicks on the empty view are routed to this
        // fragment's onClick.
        SpannableString styledText = new SpannableString("还没有订单");
        mMineOrderEmptyText.setText(styledText);
        mMineOrderEmptyView.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mMineOrderListRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrderListAdapter = new MineServerOrderListAdapter(activity);
        // Resets the snapshot, so the first notifyData after a view is created diffs against an
        // empty list and every row arrives as an insertion.
        mPageOrderListItems = new ArrayList<>();
        mAdapterHF = new RecyclerAdapterWithHF(mOrderListAdapter);
        mMineOrderListRecycler.setItemAnimator(new DefaultItemAnimator());
        mMineOrderListRecycler.setAdapter(mAdapterHF);
        // The click listener is attached to the wrapper, not to the inner adapter.
        mAdapterHF.setOnItemClickListener(this);

        //下拉刷新
        mMineOrderListRefresh.setLoadMoreEnable(true);
        // Pull-down asks for a fresh first load (true); the load-more listener below asks for the
        // next page (false).
        mMineOrderListRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.getOrderListByState(mParam1,true);
            }
        });

        mMineOrderListRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mPresenter.getOrderListByState(mParam1,false);
            }
        });
        // The initial load goes through the same refresh path as a pull-down.
        mPresenter.getOrderListByState(mParam1,true);

    }

    @Override
    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, final int position) {
        // The position from the wrapper adapter is used directly as an index into the snapshot
        // list.
        Log.e("ssss",mPageOrderListItems.get(position).getOrderId());
        if(mPageOrderListItems != null && !mPageOrderListItems.isEmpty()){
            String title = null;
            // Only RESERVE_ORDER orders get a title; for any other type, title stays null and null
            // is sent as the "title" extra.
            if(TextUtils.equals(mPageOrderListItems.get(position).getOrderType(), "RESERVE_ORDER")){
                title = "预约";
            }
            // Opens the detail route with the clicked order's id; showDialog is always false from
            // this list.
            ARouter.getInstance()
                    .build("/mine/server/Order/detail")
                    .withString("title", title)
                    .withString("orderId",mPageOrderListItems.get(position).getOrderId())
                    .withBoolean("showDialog", false)
                    .navigation();
        }
    }

    @Override
    public void notifyData(List<ServerListItem> orderListItems) {
        //数据刷新
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MineServerOrderDiffCallBack(mPageOrderListItems, orderListItems), true);
        // Copies into a new list, so later changes to the caller's list cannot alter the old side
        // of the next diff.
        mPageOrderListItems = new ArrayList<>(orderListItems);
        // The adapter gets the new data before the updates are dispatched, so the notify calls
        // match what it now holds.
        mOrderListAdapter.reFreshData(orderListItems);
        diffResult.dispatchUpdatesTo(mOrderListAdapter);
        // An empty list does not show the empty view here; only showOnOrderState does that.
        if (!orderListItems.isEmpty()) {
            mMineOrderEmptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showOnOrderState() {
        mMineOrderEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.mine_order_empty_view:
                break;
        }
    }

    @Override
    public void refreshCompleted() {
        //刷新完成
        mMineOrderListRefresh.refreshComplete();
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        // Forwards the flag to the refresh layout to end the load-more indicator.
        mMineOrderListRefresh.loadMoreComplete(hasMore);
    }

    /**
     * EventBus
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ServerOrderStateChangeEvent event){
        // Delivered on the main thread; any order state change reloads the first page for this
        // fragment's argument.
        mPresenter.getOrderListByState(mParam1,true);
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // After the base class handles the error state, retries with a first-page load.
        mPresenter.getOrderListByState(mParam1,true);
    }

}
