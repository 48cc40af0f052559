/*
 * Shows a paged list of coupon tickets whose behaviour depends on the integer "flag" fragment
 * argument. onCreateView reads flag, builds the list and pull layout, then asks the presenter for
 * page 1. Load-more raises pageNo and the refresh handler resets it to 1. The presenter answers
 * through notifyListData, refreshCompleted and nonMoreData, and pageNo tells notifyListData
 * whether to replace or append. Tapping an item either claims the coupon (flag up to 3) or opens
 * it for use (flag 4). For a claim, the tapped index is kept in the position field until
 * receiveTicketNotify marks that ticket as received.
 */
package com.fenrora.lifetime.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.commonutils.view.stickyheader.ScrollableHelper;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.adapter.TicketCenterAdapter;
import com.fenrora.lifetime.mall.bean.TicketBean;
import com.fenrora.lifetime.mall.contract.MallTicketContract;
import com.fenrora.lifetime.mall.presenter.MallTicketPresenter;
import com.fenrora.lifetime.mall.view.MallMyTicketActivity;

import java.util.ArrayList;
import java.util.List;

public class MallTicketFragment extends MVPBaseFragment<MallTicketContract.IMallTicketView, MallTicketPresenter> implements MallTicketContract.IMallTicketView, ScrollableHelper.ScrollableContainer {

    /**
     * Built with flag, so it can only be created after the argument has been read.
     */
    TicketCenterAdapter adapter;
    View view;
    int flag;
    RecyclerView recyclerView;

    PtrClassicFrameLayout ptrClassicFrameLayout;

    RecyclerAdapterWithHF withHF;

    /**
     * Backing data for the adapter. Item click handlers index into it by adapter position.
     */
    List<TicketBean> list = new ArrayList<>();

    /**
     * Page number of the request most recently sent. It is changed before the presenter call, so
     * it already names the page that the next notifyListData delivers.
     */
    private int pageNo = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ticket, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            flag = bundle.getInt("flag");
        }
        // Order matters here: flag must be read before initView, which uses it for the adapter and
        // click handling. initPtr needs the pull layout that initView looks up.
        initView();
        initPtr();
        mPresenter.getMyTicket(flag, pageNo);
        return view;
    }

    private void initPtr() {
        ptrClassicFrameLayout.setEnabled(false);
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                mPresenter.getMyTicket(flag, pageNo);
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                pageNo += 1;
                mPresenter.getMyTicket(flag, pageNo);
            }
        });
    }

    private void initView() {

       initStateLayout(view, R.id.state_layout);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.mall_ptr);
        recyclerView = (RecyclerView) view.findViewById(R.id.mall_recycler);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());

        adapter = new TicketCenterAdapter(flag);

        withHF = new RecyclerAdapterWithHF(adapter);

        withHF.setLayoutManager(manager);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(withHF);

        // Only flag 4 gets a whole-row click, which opens the detail screen with both the
        // user-coupon id and the coupon id of the tapped ticket.
        if (flag == 4) {
            withHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, final int position) {
                    ARouter.getInstance().build("/mall/MallTicketDetialsActivity")
                            .withString("UserCouponId", list.get(position).getUserCouponId())
                            .withString("couponId", list.get(position).getCouponId()).navigation();
                }
            });
        }

        adapter.setOnItemClickListener(new TicketCenterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Flags 0 to 3 claim the coupon. The index is saved first so the presenter's
                // success callback knows which row to mark.
                if (flag <= 3) {
                    MallTicketFragment.this.position = position;
                    mPresenter.receiveTicket(list.get(position).getCouponId());
                } else if (flag == 4) {

                   long couponCanUseBeginTime= list.get(position).getCouponCanUseBeginTime();
                    // A begin time of 0 means no start restriction. For example, a begin time one
                    // hour ahead of the current clock shows the not-yet-started warning and does
                    // not navigate.
                    if (couponCanUseBeginTime!=0&&couponCanUseBeginTime>System.currentTimeMillis()){
                        ToastUtils.showWarningToast("活动还未开始哦~");
                    }else {
                        ARouter.getInstance().build("/mall/MallUseMyTicketActivity")
                                .withString("couponId", list.get(position).getCouponId())
                                .navigation();
                    }

                }
            }
        });

    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void notifyListData(List<TicketBean> data, long number) {
        // Page 1 (first load or refresh) replaces the list and later pages append, so page 1 with
        // 10 items then page 2 with 10 leaves 20 rows.
        if (pageNo == 1) {
            list.clear();
        }
        list.addAll(data);
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        // In flag 4 mode the total count is written into the hosting activity's tab label, so the
        // host must be a MallMyTicketActivity.
        if(flag==4){
            MallMyTicketActivity mallMyTicketActivity= (MallMyTicketActivity) activity;
            mallMyTicketActivity.setSlidingTabLayoutText(String.valueOf(number));
        }
    }

    /**
     * Index of the last ticket tapped for claiming. A second tap before the reply arrives
     * overwrites it.
     */
    int position;

    @Override
    public void receiveTicketNotify(String s) {
        ToastUtils.showSuccessToast(s);
        list.get(position).setGet(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Retries the same page that failed, using the current pageNo.
     */
    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getMyTicket(flag, pageNo);
    }

    @Override
    public void refreshCompleted() {
        ptrClassicFrameLayout.refreshComplete();
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        super.nonMoreData(hasMore);
        // Passes hasMore on to the pull layout so it can stop or keep offering load-more.
        ptrClassicFrameLayout.loadMoreComplete(hasMore);
    }
}
