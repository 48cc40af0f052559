/*
 * Shows one page of orders filtered by a state string taken from its arguments, and loads that
 * page through the presenter at several points: when the view is created, on pull-to-refresh, on
 * load-more, after an order-state event, after an extension callback and after an error retry.
 * Every reload passes the same state to getOrderListByState, with true for every case except
 * load-more, which passes false. The presenter answers through notifyData, which diffs the new
 * list against mPageOrderListItems, the snapshot that row clicks read order ids from. Tapping the
 * empty view posts a HomePageSwitch event, which the order screens handle by finishing their
 * activity, and then opens the main route.
 */
package com.fenrora.lifetime.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.HomePageSwitch;
import com.fenrora.lifetime.commonutils.bean.OrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.MineOrderDiffCallBack;
import com.fenrora.lifetime.mine.adapter.MineOrderListAdapter;
import com.fenrora.lifetime.mine.bean.OrderListItem;
import com.fenrora.lifetime.mine.contract.MineOrderListContract;
import com.fenrora.lifetime.mine.dialog.MineExtensionTimeDialog;
import com.fenrora.lifetime.mine.presenter.MineOrderListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineOrderListFragment extends MVPBaseFragment<MineOrderListContract.View, MineOrderListPresenter>
        implements MineOrderListContract.View, RecyclerAdapterWithHF.OnItemClickListener {
    /**
     * Argument key for the order-state string; MineProducyOrderFragment passes one of its tab
     * titles under it.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Sent with every getOrderListByState call; stays null when the fragment was created without
     * arguments.
     */
    private String mParam1;

    private PtrClassicFrameLayout mMineOrderListRefresh;
    private RecyclerView mMineOrderListRecycler;
    private RecyclerAdapterWithHF mAdapterHF;
    private MineOrderListAdapter mOrderListAdapter;
    private View mMineOrderEmptyView;
    private TextView mMineOrderEmptyText;

    /**
     * Rows last passed to notifyData: the old side of the next diff and the source of order ids
     * for row clicks.
     */
    private List<OrderListItem> mPageOrderListItems = new ArrayList<>();


    public MineOrderListFragment() {
    }

    /**
     * Keeping the state in the arguments Bundle lets it survive the framework recreating the
     * fragment through the empty constructor.
     */
    public static MineOrderListFragment newInstance(String param1) {
        MineOrderListFragment fragment = new MineOrderListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate, so the subscription spans the fragment's life
        // rather than its view's.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_mine_order_list, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        initStateLayout(mView,R.id.state_layout);
        mMineOrderListRefresh = (PtrClassicFrameLayout) mView.findViewById(R.id.mine_orderList_refresh);
        mMineOrderListRecycler = (RecyclerView) mView.findViewById(R.id.mine_orderList_Recycler);
        mMineOrderEmptyView = mView.findViewById(R.id.mine_order_empty_view);
        mMineOrderEmptyText = (TextView) mView.findViewById(R.id.mine_order_empty_text);
        // The span from 7 to 9 (end exclusive) styles the eighth and ninth characters of this
        // prompt, so changing the text means rechecking these offsets.
        SpannableString styledText = new SpannableString("还没有订单，去优选看看吧");
        styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.State_fail_txt), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMineOrderEmptyText.setText(styledText);
        // The fragment itself handles this click in onClick, which matches on this view's id.
        mMineOrderEmptyView.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        //初始化recyclerView
        mMineOrderListRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrderListAdapter = new MineOrderListAdapter(activity);
        // Each rebuilt view starts from an empty snapshot, so the first notifyData diffs against
        // nothing and inserts every row.
        mPageOrderListItems = new ArrayList<>();
        mAdapterHF = new RecyclerAdapterWithHF(mOrderListAdapter);
        mMineOrderListRecycler.setItemAnimator(new DefaultItemAnimator());
        // The RecyclerView sees the header/footer wrapper, while diffs from notifyData are
        // dispatched to the inner adapter.
        mMineOrderListRecycler.setAdapter(mAdapterHF);
        mAdapterHF.setOnItemClickListener(this);
        //初始化刷新控件
        mMineOrderListRefresh.setLoadMoreEnable(true);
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
        // First load on view creation uses the same flag as a pull-to-refresh.
        mPresenter.getOrderListByState(mParam1,true);

        // Row-level callback from the inner adapter that carries an order id; only the dialog's
        // right button sends extendReceive, and it dismisses the dialog afterwards.
        mOrderListAdapter.setOnItemClickListener(new MineOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final String orderId) {
                final MineExtensionTimeDialog mNormalDialog = new MineExtensionTimeDialog(getContext());
                mNormalDialog.show();
                mNormalDialog.setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.extendReceive(orderId);
                        mNormalDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
        // Does nothing until a list has arrived; otherwise position indexes straight into the
        // snapshot, so it relies on the row order given to notifyData.
        if (null != mPageOrderListItems && !mPageOrderListItems.isEmpty()) {
            ARouter.getInstance()
                    .build("/mine/Order/detail")
                    .withString("orderId", mPageOrderListItems.get(position).getOrderId())
                    .navigation();
        }
    }

    //刷新数据
    @Override
    public void notifyData(List<OrderListItem> orderListItems) {
        // The diff must be computed before the snapshot is replaced, because the old list is its
        // baseline; true asks DiffUtil to detect moved rows.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MineOrderDiffCallBack(mPageOrderListItems, orderListItems), true);
        // Copies the incoming list so later changes to the caller's list cannot alter the next
        // baseline.
        mPageOrderListItems = new ArrayList<>(orderListItems);
        // The adapter receives the new data before updates are dispatched, so rebound rows read
        // from the new list.
        mOrderListAdapter.reFreshData(orderListItems);
        diffResult.dispatchUpdatesTo(mOrderListAdapter);
        // An empty result leaves the empty view as it was; only showOnOrderState makes it visible.
        if (!orderListItems.isEmpty()) {
            mMineOrderEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOnOrderState() {
        mMineOrderEmptyView.setVisibility(View.VISIBLE);
    }

    //重新获取数据
    @Override
    public void extendReceiveCallBack() {
        // Reloads with the refresh flag, the same call as pull-to-refresh.
        mPresenter.getOrderListByState(mParam1,true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Base handling runs first; only the empty view's id is acted on here.
        if(v.getId() == R.id.mine_order_empty_view){
            //订单列表点击商城，切换到商城
            EventBus.getDefault().post(new HomePageSwitch(3));
            ARouter.getInstance().build("/commonApp/main").navigation();
        }
    }

    @Override
    public void refreshCompleted() {
        mMineOrderListRefresh.refreshComplete();
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        // Passes hasMore straight through to end the load-more in progress.
        mMineOrderListRefresh.loadMoreComplete(hasMore);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(OrderStateChangeEvent event) {
        // Each live instance of this fragment reloads its own state on any order-state change,
        // since each registers in onCreate.
        mPresenter.getOrderListByState(mParam1,true);
    }

    @Override
    protected void refreshDataWhenError(int errorType) {
        super.refreshDataWhenError(errorType);
        // Retries with a refresh-flag load after the base class's error handling.
        mPresenter.getOrderListByState(mParam1,true);

    }
}
