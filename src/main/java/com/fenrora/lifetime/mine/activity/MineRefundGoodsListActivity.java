/*
 * Lets the user pick which items of an order go into an after-sales request. Items are loaded by
 * orderId and refundReturnId, and any item whose orderDetailId appears in the "list" extra starts
 * checked. The adapter reports each check change through a callback that refreshes the confirm
 * button count. That count is always recomputed from mGoods by checkedIds. Confirming posts a
 * RefundGoodsBackBean with the checked ids on the default EventBus and then finishes, so only a
 * page registered on that bus receives the choice.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.MineRefundGoodsListAdapter;
import com.fenrora.lifetime.mine.bean.RefundGoodsBackBean;
import com.fenrora.lifetime.mine.bean.RefundGoodsListBean;
import com.fenrora.lifetime.mine.contract.MineRefundGoodsListContract;
import com.fenrora.lifetime.mine.presenter.MineRefundGoodsListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择申请售后的商品；确定后把所选的订单明细 id 交回申请退款页。
 */
@Route(path = "/mine/MineRefundGoodsListActivity")
public class MineRefundGoodsListActivity extends MVPBaseActivity<MineRefundGoodsListContract.IMineRefundGoodsListView, MineRefundGoodsListPresenter>
        implements MineRefundGoodsListContract.IMineRefundGoodsListView {

    private String orderId;
    private String refundReturnId;
    /**
     * 已选的订单明细 id（申请退款页传入）。
     */
    private ArrayList<String> mChecked;
    private MineRefundGoodsListAdapter mAdapter;
    private TextView mCommitTV;
    private List<RefundGoodsListBean> mGoods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_refund_goods_list);
        orderId = getIntent().getStringExtra("orderId");
        refundReturnId = getIntent().getStringExtra("refundReturnId");
        // This is null when the caller passed no "list" extra. notifyRefundGoodsList allows for
        // that.
        mChecked = getIntent().getStringArrayListExtra("list");
        initStateLayout(R.id.state_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mine_refund_goods_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MineRefundGoodsListAdapter();
        mAdapter.setOnCheckChangeCallBack(new MineRefundGoodsListAdapter.OnCheckChangeCallBack() {
            @Override
            public void callBack() {
                // The count comes from scanning every item's check flag, not from a running tally.
                mCommitTV.setText("确定(" + checkedIds().size() + ")");
            }
        });
        recyclerView.setAdapter(mAdapter);
        mCommitTV = (TextView) findViewById(R.id.mine_refund_goods_commit);
        mCommitTV.setOnClickListener(this);
        mPresenter.getRefundGoodsList(orderId, refundReturnId);
    }

    @Override
    public void notifyRefundGoodsList(List<RefundGoodsListBean> goods) {
        // A null result becomes an empty list, so the loop below and checkedIds never see null.
        mGoods = goods == null ? new ArrayList<RefundGoodsListBean>() : goods;
        for (RefundGoodsListBean bean : mGoods) {
            // Every item's flag is overwritten from the passed-in ids. For example, ids a and c
            // over items a, b and c check a and c and show "确定(2)".
            bean.setCheck(mChecked != null && mChecked.contains(bean.getOrderDetailId()));
        }
        mAdapter.setList(mGoods);
        mAdapter.notifyDataSetChanged();
        mCommitTV.setText("确定(" + checkedIds().size() + ")");
    }

    /**
     * Collects checked ids in list order with a full scan each call. The result is empty when
     * nothing is checked or nothing has loaded yet.
     */
    private List<String> checkedIds() {
        List<String> ids = new ArrayList<>();
        for (RefundGoodsListBean bean : mGoods) {
            if (bean.isCheck()) {
                ids.add(bean.getOrderDetailId());
            }
        }
        return ids;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mine_refund_goods_commit) {
            List<String> ids = checkedIds();
            // With nothing selected, the user gets a warning and the page stays open without
            // posting an event.
            if (ids.isEmpty()) {
                ToastUtils.showWarningToast("请选择商品");
                return;
            }
            // The event is posted before finish, so the receiver gets the ids while this page is
            // still closing.
            EventBus.getDefault().post(new RefundGoodsBackBean(ids));
            finish();
        }
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // The retry repeats the load with the same two ids, and the preselected ids are applied
        // again when the result arrives.
        mPresenter.getRefundGoodsList(orderId, refundReturnId);
    }
}
