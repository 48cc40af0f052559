/*
 * Lists common phone numbers with pull-to-refresh and load-more paging driven by the presenter:
 * refresh calls listPhone(false), and loading more calls listPhone(true). Pages arrive in
 * notifyData, where page 1 replaces the list and later pages are appended. Tapping call requests
 * the CALL_PHONE permission through RxPermissions and passes the number to the presenter only if
 * the permission is granted; otherwise a warning is shown. nonMoreData switches load-more off when
 * the presenter reports no further pages.
 */
package com.fenrora.lifetime.community.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.CommunityCommonPhoneAdapter;
import android.support.v7.widget.DividerItemDecoration;
import com.fenrora.lifetime.community.bean.CommonPhoneBean;
import com.fenrora.lifetime.community.contract.CommonPhoneContract;
import com.fenrora.lifetime.community.presenter.CommonPhonePrensenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Dessribe:常用电话列表
 */
@Route(path = "/community/common_phone")
public class CommunityCommonPhoneActivity extends MVPBaseActivity<CommonPhoneContract.ICommonPhoneView, CommonPhonePrensenter> implements CommonPhoneContract.ICommonPhoneView {

    private PtrClassicFrameLayout payListRefresh;
    private RecyclerView payListRecycler;
    private RecyclerAdapterWithHF withHF;
    private CommunityCommonPhoneAdapter adapter;
    private List<CommonPhoneBean> list;
    private static final String[] CALL_PHONE_PERMISSION = {
            Manifest.permission.CALL_PHONE};
    private RxPermissions mRxPermissions;
    /**
     * Number from the last tapped row, held until the asynchronous permission result arrives.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_common_phone);
        initData();
        initView();
        initRefresh();
        // The first load runs after initRefresh, so the refresh layout already exists when the
        // results and completion callbacks come back.
        mPresenter.listPhone(false);
    }

    private void initData() {
        list = new ArrayList<>();
    }

    private void initView() {
        initStateLayout(R.id.loading_status);
        payListRecycler = findViewById(R.id.common_list_recycler);
        adapter = new CommunityCommonPhoneAdapter();
        payListRecycler.setLayoutManager(new LinearLayoutManager(this));
        // 1 is DividerItemDecoration.VERTICAL, which draws a divider between rows.
        payListRecycler.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        withHF = new RecyclerAdapterWithHF(adapter);
        payListRecycler.setAdapter(withHF);
        // Row taps are left with no action; only the call button reacts.
        withHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
            }
        });
        adapter.setOnCallPhone(new CommunityCommonPhoneAdapter.OnCallPhone() {
            @Override
            public void callPhone(View v, int position) {
                // Reads the number from the row position in `list`.
                phone = list.get(position).getPhone();
                mRxPermissions.request(CALL_PHONE_PERMISSION).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            mPresenter.callPhone(phone);
                        } else {
                            ToastUtils.showWarningToast("去设置打开相应权限");
                        }
                    }
                });
            }
        });
        // Created in initView, before any row can be tapped, so it is set by the time callPhone
        // runs.
        mRxPermissions = new RxPermissions(this);
    }

    private void initRefresh() {
        payListRefresh = findViewById(R.id.common_list_refresh);
        // Starts enabled; nonMoreData later turns it on or off for each page.
        payListRefresh.setLoadMoreEnable(true);
        payListRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.listPhone(false);
            }
        });
        payListRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mPresenter.listPhone(true);
            }
        });
    }

    @Override
    public void refreshCompleted() {
        // Ends the pull-to-refresh indicator.
        payListRefresh.refreshComplete();
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // Retry after an error reloads from the first page.
        mPresenter.listPhone(false);
    }

    @Override
    public void notifyData(List<CommonPhoneBean> phoneBeenList, int pageNo) {
        if (pageNo == 1) {
            list.clear();
        }
        // Start index for the insert range. For example, with 20 rows already shown and a page of
        // 10, rows 20 to 29 are inserted.
        int startNum = list.size();
        list.addAll(phoneBeenList);
        adapter.setList(list);
        if (pageNo == 1) {
            // Page 1 needs a full refresh because the old rows were cleared above.
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(startNum, phoneBeenList.size());
        }
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        super.nonMoreData(hasMore);
        // When `hasMore` is false, further load-more attempts are disabled and the footer is
        // completed in that state.
        payListRefresh.setLoadMoreEnable(hasMore);
        payListRefresh.loadMoreComplete(hasMore);
    }
}
