/*
 * Shows the user's collected products in a paged list with pull-to-refresh and load-more, plus an
 * edit mode for selecting and deleting entries. getProductCollectList(true) reloads from the first
 * page and getProductCollectList(false) fetches the next page. Results come back through the
 * contract callbacks clearData, notifyData, notifyCancel and toggleEditButton, all working on
 * mItems, the list handed to the adapter. In edit mode, toggled from the toolbar's right view, the
 * bottom delete bar is shown and both refresh and load-more are disabled. Back leaves edit mode
 * before it closes the page.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.MineProductCollectAdapter;
import com.fenrora.lifetime.mine.bean.CollectProduct;
import com.fenrora.lifetime.mine.contract.MineProductCollectContract;
import com.fenrora.lifetime.mine.presenter.MineProductCollectPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功    能：我的商品收藏页面
 *
 */
@Route(path = "/mine/productCollect")
public class MineProductCollectActivity extends MVPBaseActivity<MineProductCollectContract.IView, MineProductCollectPresenter>
        implements MineProductCollectContract.IView, OnLoadMoreListener, MineProductCollectAdapter.OnProductCollectListener {

    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrLayout;
    private RelativeLayout mBottomTb;
    private CheckBox mAllCB;
    private TextView mDelTV;

    private RecyclerAdapterWithHF mAdapterWithHF;
    private MineProductCollectAdapter mAdapter;
    private List<CollectProduct> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_prodect_collect);
        initView();
        initData();
    }

    private void initView() {
        initToolbar();
        // The initial label is replaced by "编辑" or "完成" once changeEditMode runs, and the view
        // stays hidden until toggleEditButton(true) is called.
        mTbRightView.setText("管理");
        mTbRightView.setTextColor(0xff66737f);
        mTbRightView.setTextSize(15);
        mTbRightView.setVisibility(View.GONE);
        // Left-toolbar clicks reach onClick, whose toolbar_left branch goes through callBackEvent,
        // so the on-screen back leaves edit mode first, as the hardware key does.
        mTbLeftView.setOnClickListener(this);
        initStateLayout(R.id.state_layout);
        mStateLayout.setEmptyImageRes(R.mipmap.mine_no_collected);
        mStateLayout.setEmptyHintText("你还没有收藏哦");

        mBottomTb = (RelativeLayout) findViewById(R.id.mine_product_collect_bottom_tb);
        mAllCB = (CheckBox) findViewById(R.id.mine_product_collect_bottom_tb_all);
        mDelTV = (TextView) findViewById(R.id.mine_product_collect_bottom_tb_del);
        mAllCB.setOnClickListener(this);
        mDelTV.setOnClickListener(this);
        // Hidden at start; only changeEditMode(true) shows the bottom bar.
        mBottomTb.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) findViewById(R.id.mine_product_collect_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MineProductCollectAdapter(this);
        mAdapter.setOnProductCollectListener(this);
        // The item adapter is wrapped for header and footer support, and notifyData refreshes
        // through the wrapper's notifyDataSetChangedHF.
        mAdapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        mRecyclerView.setAdapter(mAdapterWithHF);

        initPtrLayout();

        // Created before onCreate calls initData, so the first page has a list to be appended to.
        mItems = new ArrayList<>();
    }

    private void initPtrLayout() {
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPtrLayout.setEnabled(true);
        mPtrLayout.disableWhenHorizontalMove(true);
        mPtrLayout.setLoadMoreEnable(true);
        mPtrLayout.setOnLoadMoreListener(this);
        mPtrLayout.setShowCompletedLayout(false);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down reuses initData, which means a reload from the first page.
                initData();
            }
        });
    }

    private void initData() {
        // When no presenter is attached, nothing is requested.
        if (mPresenter != null) {
            mPresenter.getProductCollectList(true);
        }
    }

    @Override
    public void clearData() {
        // Cleared in place, so the adapter, which was given this same list object, sees it empty
        // too.
        if (mItems != null) {
            mItems.clear();
        }
    }

    @Override
    public void notifyData(List<CollectProduct> list) {
        // A null or empty page leaves the current items, but the adapter and the select-all box
        // are still refreshed.
        if (list != null && list.size() > 0) {
            mItems.addAll(list);
        }
        mAdapter.setItems(mItems);
        mAdapterWithHF.notifyDataSetChangedHF();
        // isCheckedAll returns true for an empty list, so with no items the select-all box ends up
        // checked.
        onCheckedAll(isCheckedAll());
    }

    @Override
    public void notifyCancel(List<String> lists) {
        if (lists == null || mItems == null) return;
        // Walks backwards so remove(i) shifts only the indices already visited. For example,
        // removing index 3 of 5 leaves indices 0 to 2 in place for the next steps.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            for (int j = 0; j < lists.size(); j++) {
                String id = mItems.get(i).favoriteId;
                String cid = lists.get(j);
                // A null id on either side stops matching for this item against the remaining ids,
                // so the item is kept.
                if (id == null || cid == null) break;
                if (id.equals(cid)) {
                    mItems.remove(i);
                    break;
                }
            }
        }
        // The trimmed list goes to the adapter without a notify call, and a first-page reload is
        // requested right after.
        mAdapter.setItems(mItems);
        if (mPresenter != null) {
            mPresenter.getProductCollectList(true);
        }
    }

    @Override
    public void toggleEditButton(boolean isShown) {
        if (mTbRightView != null) {
            mTbRightView.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void loadMore() {
        if (mPresenter != null) {
            mPresenter.getProductCollectList(false);
        }
    }

    @Override
    public void nonMoreData(boolean hasLoadMore) {
        super.nonMoreData(hasLoadMore);
        if (mPtrLayout != null) {
            // After the base handling, the footer is told through loadMoreComplete whether more
            // pages remain.
            mPtrLayout.loadMoreComplete(hasLoadMore);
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
    public void refreshDataWhenError(int errorState) {
        super.refreshDataWhenError(errorState);
        // After the base class handles the error state, the list is reloaded from the first page.
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_right) {
            changeEditMode(!mAdapter.isEditState());
        } else if (v.getId() == R.id.mine_product_collect_bottom_tb_del) {
            // The first button only dismisses. The second button sends the delete request, then
            // dismisses.
            final NormalDialog dialog = new NormalDialog(this);
            dialog.content("你确定要删除所选收藏商品吗？").isTitleShow(false).style(NormalDialog.STYLE_ONE)
                    .showAnim(new FadeEnter()).show();
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    removeCollectProduct();
                    dialog.dismiss();
                }
            });
        } else if (v.getId() == R.id.mine_product_collect_bottom_tb_all) {
            // The CheckBox has already toggled when the click arrives, so isChecked is the new
            // state, and it is applied to every item.
            mAdapter.setCheckedAll(mAllCB.isChecked());
        } else if (v.getId() == R.id.toolbar_left) {
            callBackEvent();
        }
    }

    @Override
    public void changeEditMode(boolean state) {
        // Load-more and pull-refresh are disabled while editing, so no reload or page append
        // happens during selection. The label and the bottom bar follow the adapter's state.
        mAdapter.setEditState(state);
        mTbRightView.setText(mAdapter.isEditState() ? "完成" : "编辑");
        mBottomTb.setVisibility(mAdapter.isEditState() ? View.VISIBLE : View.GONE);
        mPtrLayout.setLoadMoreEnable(!mAdapter.isEditState());
        mPtrLayout.setEnabled(!mAdapter.isEditState());
    }

    private void removeCollectProduct() {
        // Only items that are checked and have a non-null favoriteId are sent. If nothing is
        // checked, an empty list still goes to the presenter, and the toast appears only when the
        // adapter has no items at all.
        List<CollectProduct> list = mAdapter.getItems();
        if (list != null && list.size() > 0) {
            List<String> lists = new ArrayList<>();
            for (CollectProduct cp : list) {
                if (cp != null && cp.isChecked && cp.favoriteId != null) {
                    lists.add(cp.favoriteId);
                }
            }
            if (mPresenter != null) {
                mPresenter.cancelProductCollect(lists);
            }

        } else {
            ToastUtils.showWarningToast("无删除数据");
        }
    }

    @Override
    public void onCheckedAll(boolean isChecked) {
        // Reached both from the adapter's listener and from notifyData, so the box mirrors the
        // item checks.
        mAllCB.setChecked(isChecked);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is consumed by returning true, so the default back handling does not also
            // close the page.
            callBackEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void callBackEvent() {
        // In edit mode, back only exits edit mode, and a second press finishes.
        if (mAdapter.isEditState()) {
            changeEditMode(false);
        } else {
            finish();
        }
    }

    private boolean isCheckedAll() {
        if (mItems != null) {
            for (CollectProduct cp : mItems) {
                // Null entries are skipped, and a null list counts as not all checked.
                if (cp != null && !cp.isChecked) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private boolean isCanScrollVertically() {
        return ViewCompat.canScrollVertically(mRecyclerView, 1);
    }
}
