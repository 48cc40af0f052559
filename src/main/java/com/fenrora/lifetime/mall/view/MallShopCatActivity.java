/*
 * Shopping-cart screen: the presenter loads the cart into mItems, and the expandable-list adapter
 * shares that same list. The adapter reports every change of selection and totals through
 * OndateChange, which updates the select-all box, the total and the bottom button, and saves the
 * selection when it changed. The toolbar's right button toggles isEdit, which decides what the
 * bottom button does: delete the chosen items, or pass the cart data to the presenter for
 * settlement. The activity stays registered on EventBus from onCreate to onDestroy, so
 * ShopCatRefresh events reload the list.
 */
package com.fenrora.lifetime.mall.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.bean.ShopCatRefresh;
import com.fenrora.lifetime.commonutils.bean.Toolbar;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.adapter.MallShopCartAdapter;
import com.fenrora.lifetime.mall.bean.ShopCartItem;
import com.fenrora.lifetime.mall.contract.MallShopCatContract;
import com.fenrora.lifetime.mall.presenter.MallShopCatPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：按店铺分组的商品，可单选、按店全选、全选，改数量；合计所选有货商品的金额与件数后结算。
 * 右上角“编辑”进入编辑模式（可选下架、无货的商品），底部按钮变为删除所选。
 */
@Route(path = "/mall/ShopCat")
public class MallShopCatActivity extends MVPBaseActivity<MallShopCatContract.MallShopCatView, MallShopCatPresenter>
        implements MallShopCatContract.MallShopCatView, MallShopCartAdapter.OndateChangeLisener {

    /**
     * Edit-mode flag, flipped only by the toolbar button; the public isEdit() getter exposes it.
     */
    private boolean isEdit;
    private ExpandableListView mListView;
    private CheckBox mAllCheck;
    private TextView mTotalView;
    private TextView mSettleView;
    private MallShopCartAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so showCartList clears and refills it in
     * place rather than replacing it.
     */
    private final List<ShopCartItem> mItems = new ArrayList<>();
    /**
     * Checked count from the adapter's latest report, used in the settle label.
     */
    private int mCheckedNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts until onDestroy, so refresh events are received even while
        // another screen is in front.
        EventBus.getDefault().register(this);
        setContentView(R.layout.mall_activity_shop_cat);
        initStateLayout(R.id.state_layout);
        setTbRightView(new Toolbar(false, getString(R.string.mall_shopcat_edit), 0));
        mListView = (ExpandableListView) findViewById(R.id.mall_shopcat_list);
        mAllCheck = (CheckBox) findViewById(R.id.mall_shopcat_all);
        mTotalView = (TextView) findViewById(R.id.mall_shopcat_total);
        mSettleView = (TextView) findViewById(R.id.mall_shopcat_settle);
        mAllCheck.setOnClickListener(this);
        mSettleView.setOnClickListener(this);
        mAdapter = new MallShopCartAdapter(this, mItems);
        mAdapter.setOndateChangeLisener(this);
        mListView.setAdapter(mAdapter);
        mListView.setGroupIndicator(null);
        // Returning true consumes every group click, so groups cannot be collapsed; together with
        // expandGroup in showCartList, every group stays open.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        showLoadingState();
        mPresenter.getShopCartList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public boolean isEdit() {
        return isEdit;
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getShopCartList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.toolbar_right) {
            // Each tap flips the mode and the button label, then redraws the list so the rows
            // reflect the new mode.
            isEdit = !isEdit;
            mTbRightView.setText(isEdit ? R.string.mall_shopcat_done : R.string.mall_shopcat_edit);
            mAdapter.setChooseUpdate(false);
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.mall_shopcat_all) {
            // The CheckBox has already toggled itself before onClick runs, so isChecked() gives
            // the new state to apply to every item.
            mAdapter.setAllChecked(mAllCheck.isChecked());
        } else if (id == R.id.mall_shopcat_settle) {
            if (isEdit) {
                // In edit mode the bottom button deletes, and only when at least one item is
                // chosen; outside edit mode it hands the adapter's cart data to the presenter for
                // settlement.
                if (mAdapter.getChooseNUm() > 0) {
                    mAdapter.DeleteProduct();
                }
            } else {
                mPresenter.toSettle(mAdapter.getShopCatDate());
            }
        }
    }

    @Override
    public void showCartList(List<ShopCartItem> shopCartItems) {
        // A null list is treated as an empty cart.
        mItems.clear();
        if (shopCartItems != null) {
            mItems.addAll(shopCartItems);
        }
        mAdapter.setChooseUpdate(false);
        mAdapter.notifyDataSetChanged();
        // Expands group i for each index of mItems, one group per entry, so all of them show their
        // items after every reload.
        for (int i = 0; i < mItems.size(); i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    public void OndateChange(boolean isCheckAll, String moneySum, int checkedNum, int count, List<String> chooseCartId, boolean isChooseUpdate) {
        mCheckedNum = checkedNum;
        mAllCheck.setChecked(isCheckAll);
        mTotalView.setText(getString(R.string.mall_shopcat_total, moneySum));
        // The label follows isEdit at the moment of the report; for example, 3 checked items
        // outside edit mode format the settle string with 3.
        mSettleView.setText(isEdit ? getString(R.string.mall_shopcat_delete)
                : getString(R.string.mall_shopcat_settle, mCheckedNum));
        // 勾选有变时存到服务器，下次打开购物车仍是这些
        if (isChooseUpdate) {
            // chooseCartId goes to the presenter only when the adapter flags a real selection
            // change.
            mPresenter.setChooseIds(chooseCartId);
        }
        // The empty state is decided only here; showCartList itself never shows it.
        if (mItems.isEmpty()) {
            showEmptyState();
        }
    }

    /**
     * 下单后购物车里已买的商品没了。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ShopCatRefresh event) {
        mPresenter.getShopCartList();
    }
}
