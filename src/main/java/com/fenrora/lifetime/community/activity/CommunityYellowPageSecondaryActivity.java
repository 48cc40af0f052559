/*
 * Shows the services in one yellow-page category as a paged list with pull to refresh and load
 * more, and dials a service once CALL_PHONE is granted. The category bean from the intent gives
 * the title and the presenter's category id, both set before the first listYellowPage(false).
 * listYellowPage(false) starts again from the first page and listYellowPage(true) asks for the
 * next one. The presenter returns each page through notifyData with its page number, and ends the
 * refresh or load-more through refreshCompleted and nonMoreData.
 */
package com.fenrora.lifetime.community.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.YellowPageSencondaryAdapter;
import com.fenrora.lifetime.community.bean.YellowPageBean;
import com.fenrora.lifetime.community.bean.YellowPageSecondaryBean;
import com.fenrora.lifetime.community.contract.YellowPageSecondaryContract;
import com.fenrora.lifetime.community.helper.CommonPath;
import com.fenrora.lifetime.community.presenter.YellowPageSecondaryParensenter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄页一类下的周边服务（分页），可直接拨打服务电话。
 */
@Route(path = "/community/yellow_page_secondary")
public class CommunityYellowPageSecondaryActivity extends MVPBaseActivity<YellowPageSecondaryContract.IYellowPageSecondaryView, YellowPageSecondaryParensenter>
        implements YellowPageSecondaryContract.IYellowPageSecondaryView {

    /**
     * Handed to the adapter with setList and changed only in notifyData; the call handler also
     * reads it by position, so positions must match what the adapter shows.
     */
    private final List<YellowPageSecondaryBean> list = new ArrayList<>();
    private YellowPageSencondaryAdapter adapter;
    private PtrClassicFrameLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_yellow_page_secondary);
        initStateLayout(R.id.state_layout);
        YellowPageBean category = (YellowPageBean) getIntent().getSerializableExtra(CommonPath.YELLOW_PAGE_KEY);
        // Without the extra, neither a title nor a category id is set, but the list is still
        // requested with whatever id the presenter already holds.
        if (category != null) {
            setTitleName(category.getCategoryName());
            mPresenter.setCategoryId(category.getId());
        }
        RecyclerView recyclerView = findViewById(R.id.yellow_page_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new YellowPageSencondaryAdapter();
        adapter.setList(list);
        recyclerView.setAdapter(new RecyclerAdapterWithHF(adapter));
        final RxPermissions permissions = new RxPermissions(this);
        adapter.setOnCallPhone(new YellowPageSencondaryAdapter.OnCallPhone() {
            @Override
            public void callPhone(View view, int position) {
                // The number is read when the row is tapped, before the permission dialog, so the
                // call uses that row's phone even if the list changes while the dialog is open.
                final String phone = list.get(position).getPhone();
                // The RxPermissions request emits one Boolean: true calls through the presenter,
                // false only shows a toast asking the user to enable the permission in settings.
                permissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            mPresenter.callPhone(phone);
                        } else {
                            ToastUtils.showWarningToast("去设置打开相应权限");
                        }
                    }
                });
            }
        });
        refresh = findViewById(R.id.yellow_page_refresh);
        // Load more starts enabled; nonMoreData turns it off once the presenter reports there are
        // no more pages.
        refresh.setLoadMoreEnable(true);
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.listYellowPage(false);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mPresenter.listYellowPage(true);
            }
        });
        // First load of page 1, using the category id set above.
        mPresenter.listYellowPage(false);
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.listYellowPage(false);
    }

    @Override
    public void notifyData(List<YellowPageSecondaryBean> page, int pageNo) {
        // Page 1 replaces the list and later pages are added to the end: page 1 with 10 items,
        // then page 2 with 10, gives 20; a later pull to refresh returns page 1 and goes back to
        // 10.
        if (pageNo == 1) {
            list.clear();
        }
        list.addAll(page);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCompleted() {
        refresh.refreshComplete();
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        // With hasMore false, load more is both disabled and told it has finished with nothing
        // left, so the footer stops asking for pages.
        refresh.setLoadMoreEnable(hasMore);
        refresh.loadMoreComplete(hasMore);
    }
}
