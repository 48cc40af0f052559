/*
 * Shows the wallet: a header with the balance and a top-up link, above a paged list of wallet log
 * entries inside a pull-to-refresh layout. Creating the screen, pulling to refresh, an error retry
 * and a successful FillMoneyEvent all call getWalletInfo. Scrolling to the end calls
 * getWalletLogs. The presenter answers through notifyInfo, notifyLogs, inflateEmptyLayout and the
 * load/refresh completion hooks. The activity is registered with EventBus from onCreate until
 * onDestroy.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.FillMoneyEvent;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.MineWalletAdapter;
import com.fenrora.lifetime.mine.bean.WalletLog;
import com.fenrora.lifetime.mine.contract.MineWalletContract;
import com.fenrora.lifetime.mine.presenter.MineWalletPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/mine/wallet")
public class MineWalletActivity extends MVPBaseActivity<MineWalletContract.IView, MineWalletPresenter>
        implements MineWalletContract.IView, OnLoadMoreListener {

    private PtrClassicFrameLayout mPtrLayout;
    private RecyclerView mRecyclerView;
    private MineWalletAdapter mAdapter;
    /**
     * Holds every page loaded so far. A refresh clears it, and the adapter is given this same list
     * on each update.
     */
    private List<WalletLog> mItems;
    /**
     * Wraps the list adapter so the balance header and the empty-state footer can sit around the
     * log rows.
     */
    private RecyclerAdapterWithHF mAdapterWithHF;

    private View mEmptyView;
    private HeaderHolder mHeaderHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet);
        EventBus.getDefault().register(this);
        // initView must run before initHeader, because the header is added to the wrapper adapter
        // that initView creates. The data request comes last.
        initView();
        initHeader();
        initData();
    }

    private void initView() {
        initToolbar();
        initStateLayout(R.id.state_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mine_wallet_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MineWalletAdapter(this);
        mAdapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        mRecyclerView.setAdapter(mAdapterWithHF);

        initPtrLayout();
        mItems = new ArrayList<>();
    }

    private void initPtrLayout() {
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPtrLayout.setEnabled(true);
        mPtrLayout.disableWhenHorizontalMove(true);
        mPtrLayout.setLoadMoreEnable(true);//加载更多
        mPtrLayout.setOnLoadMoreListener(this);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-to-refresh repeats the same initial request that onCreate makes.
                initData();
            }
        });
    }

    private void initHeader() {
        View headerView = View.inflate(this, R.layout.mine_layout_wallet_header, null);
        mHeaderHolder = new HeaderHolder(headerView);
        mAdapterWithHF.addHeader(headerView);
    }

    private void initData() {
        if (mPresenter != null) {
            mPresenter.getWalletInfo();
        }
    }

    @Override
    public void loadMore() {
        if (mPresenter != null) {
            mPresenter.getWalletLogs();
        }
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        super.nonMoreData(hasMore);
        if (mPtrLayout != null) {
            // Forwards the presenter's hasMore flag so the layout knows whether to keep offering
            // load-more.
            mPtrLayout.loadMoreComplete(hasMore);
        }
    }

    @Override
    public void refreshCompleted() {
        super.refreshCompleted();
        if (mPtrLayout != null) {
            mPtrLayout.refreshComplete();
        }
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        initData();
    }

    @Override
    public void notifyInfo(double money) {
        // Formats the balance with two decimals, for example 12.5 becomes "¥ 12.50". The default
        // locale can change the decimal separator.
        String moneyStr = String.format(Locale.getDefault(), "¥ %.2f", money);
        mHeaderHolder.balance.setText(moneyStr);
    }

    @Override
    public void notifyLogs(List<WalletLog> list, boolean isRefresh) {
        // A refresh replaces the list; any other call appends the new page to it.
        if (isRefresh) {
            mItems.clear();
        }
        if (list != null && list.size() > 0) {
            mItems.addAll(list);
        }
        mAdapter.setItems(mItems);
        mAdapterWithHF.notifyDataSetChangedHF();
        // Once there is at least one entry, the empty-state footer is removed if it was added.
        if (mItems.size() > 0 && mEmptyView != null &&  mAdapterWithHF.getFootSize() > 0) {
            mAdapterWithHF.removeFooter(mEmptyView);
        }
    }

    @Override
    public void inflateEmptyLayout() {
        // The empty view is inflated and labelled once, then reused; each call adds it again as a
        // footer.
        if (mEmptyView == null) {
            mEmptyView = View.inflate(this, R.layout.default_no_data_item, null);
            TextView textView = (TextView) mEmptyView.findViewById(R.id.default_no_data_item_hint);
            textView.setText("暂无钱包记录");
        }
        mAdapterWithHF.addFooter(mEmptyView);
    }


    /**
     * Holds the header's balance and top-up views and handles the top-up click.
     */
    class HeaderHolder implements View.OnClickListener {
        TextView balance;
        TextView fill;

        HeaderHolder(View view) {
            balance = (TextView) view.findViewById(R.id.mine_wallet_header_balance);
            fill = (TextView) view.findViewById(R.id.mine_wallet_header_fill);
            fill.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.mine_wallet_header_fill) {
                // Opens the fill-money route and asks it to require login.
                ARouter.getInstance().build("/mine/fillMoney")
                        .withBoolean("need_login", true).navigation();
            }
        }
    }

    /**
     * Runs on the main thread. Only a successful top-up reloads the wallet info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final FillMoneyEvent event) {
        if (event != null) {
            if (event.isSuccess) {
                initData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
