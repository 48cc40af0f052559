/*
 * Shows the signed-in user's coupons in a pull-to-refresh list with no paging. The first load,
 * pull-down and error retry all call getCouponList with the current user id. A successful reply
 * ends any pull-down, switches to the content state and hands the whole list to the adapter.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.MineCouponListAdapter;
import com.fenrora.lifetime.mine.bean.CouponListBean;
import com.fenrora.lifetime.mine.contract.GetCouponListContract;
import com.fenrora.lifetime.mine.presenter.GetCouponListPresenter;

import java.util.List;

/**
 * 我的优惠券：未使用的和已使用/过期的卡券。
 */
@Route(path = "/mine/coupon")
public class MineCouponListActivity extends MVPBaseActivity<GetCouponListContract.View, GetCouponListPresenter>
        implements GetCouponListContract.View {

    private PtrClassicFrameLayout mPtrLayout;
    private MineCouponListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_refresh_list);
        initStateLayout(R.id.state_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mine_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MineCouponListAdapter(this);
        // The adapter is set directly, without the header and footer wrapper the other lists use.
        // Load-more is never enabled on this screen.
        recyclerView.setAdapter(mAdapter);
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.getCouponList(Data.getUserId());
            }
        });
        // No loading state is shown before this first request.
        mPresenter.getCouponList(Data.getUserId());
    }

    @Override
    public void showGetCouponListSuccess(List<CouponListBean.DataBean> data) {
        // Ends the pull-down and leaves the loading or error state before the new list is shown.
        mPtrLayout.refreshComplete();
        showContentState();
        // The whole reply is passed to setList on each response. Nothing is accumulated in this
        // activity.
        mAdapter.setList(data);
    }

    @Override
    public void refreshCompleted() {
        mPtrLayout.refreshComplete();
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // A retry repeats the same request with the current user id.
        mPresenter.getCouponList(Data.getUserId());
    }
}
