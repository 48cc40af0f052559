/*
 * Order confirmation screen built from a SettleBean passed as the Cart extra, with one
 * always-expanded group per store. The total is recomputed from the adapter's store list whenever
 * shipping fees or coupons change. Address and coupon choices come back from other screens as
 * EventBus events. Choosing an address sends every SKU and quantity to the presenter for shipping
 * fees, and notifyTransportFee writes those fees into the matching stores. Commit requires an
 * address and hands the total and store list to the presenter.
 */
package com.fenrora.lifetime.mall.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.Address;
import com.fenrora.lifetime.commonutils.bean.AddressEvent;
import com.fenrora.lifetime.commonutils.bean.SettleBean;
import com.fenrora.lifetime.commonutils.bean.TransportBean;
import com.fenrora.lifetime.commonutils.bean.TransportFreeBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.adapter.MallSettleAdapter;
import com.fenrora.lifetime.mall.bean.CouponBean;
import com.fenrora.lifetime.mall.bean.CouponModifyEvent;
import com.fenrora.lifetime.mall.contract.MallSettleContract;
import com.fenrora.lifetime.mall.presenter.MallSettlePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单：收货地址（点选自“我的地址”），各店铺的商品、运费（按地址取）、优惠券与留言，
 * 合计应付；提交订单后去支付（或不需支付时直接到结果页）。
 */
@Route(path = "/mall/settle")
public class MallSettleActivity extends MVPBaseActivity<MallSettleContract.MallSettleView, MallSettlePresenter>
        implements MallSettleContract.MallSettleView {

    /**
     * Null if the extra is missing; then the list is empty and the total is 0.
     */
    private SettleBean mSettleBean;
    private MallSettleAdapter mAdapter;
    private TextView mAddressView;
    private TextView mTotalView;
    /**
     * Set only by AddressEvent; commit is refused while it is null.
     */
    private Address mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the screen, so address and coupon events posted while
        // another screen is on top still arrive.
        EventBus.getDefault().register(this);
        setContentView(R.layout.mall_activity_settle);
        mSettleBean = getIntent().getParcelableExtra("Cart");
        mAddressView = (TextView) findViewById(R.id.mall_settle_address);
        mTotalView = (TextView) findViewById(R.id.mall_settle_total);
        mAddressView.setOnClickListener(this);
        findViewById(R.id.mall_settle_commit).setOnClickListener(this);
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.mall_settle_list);
        List<SettleBean.StoreListBean> stores = mSettleBean == null || mSettleBean.getStoreList() == null
                ? new ArrayList<SettleBean.StoreListBean>() : mSettleBean.getStoreList();
        mAdapter = new MallSettleAdapter(this, stores);
        listView.setAdapter(mAdapter);
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so store groups can never be collapsed.
                return true;
            }
        });
        // Every store is expanded up front, since taps on a group no longer expand or collapse it.
        for (int i = 0; i < stores.size(); i++) {
            listView.expandGroup(i);
        }
        // The first total uses whatever express fees the SettleBean carried, before any address
        // has been chosen.
        updateTotal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mall_settle_address) {
            // The address screen is told it was opened from settle; the choice comes back here as
            // an AddressEvent.
            ARouter.getInstance().build("/mine/user/address").withString("From", "settle").navigation();
        } else if (v.getId() == R.id.mall_settle_commit) {
            if (mAddress == null) {
                ToastUtils.showWarningToast("请选择收货地址");
                return;
            }
            // The total is computed at the moment of the tap. The adapter's store list carries the
            // coupon and fee changes made on this screen.
            mPresenter.toPay(total(), 0, 0, mAddress.getUserAddressId(), "", "1", null, mAdapter.getShopCatDate());
        }
    }

    /**
     * 应付合计：各店商品金额 + 运费 - 满减 - 所选优惠券。
     */
    private double total() {
        double total = 0;
        for (SettleBean.StoreListBean store : mAdapter.getShopCatDate()) {
            // A coupon counts only when the store has coupon info with a non-empty user coupon id;
            // otherwise 0 is subtracted.
            double coupon = store.getCouponMsg() != null && !TextUtils.isEmpty(store.getCouponMsg().getUserCouponId())
                    ? store.getCouponMsg().getCouponMoney() : 0;
            // Example: goods 100 plus express 10, minus full relief 5 and a coupon of 20, gives 85
            // for that store. Store results are added through MoneyUtils rather than with a plain
            // + on doubles.
            total = MoneyUtils.add(total, MoneyUtils.sub(store.getProductAmount() + store.getExpressFee(), store.getFullReliefMoney(), coupon));
        }
        return total;
    }

    private void updateTotal() {
        // The list is refreshed first, so rows show the new fees and coupons along with the new
        // total.
        mAdapter.notifyDataSetChanged();
        mTotalView.setText(getString(R.string.mall_settle_total, MoneyUtils.getMoney(total())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(AddressEvent event) {
        // A null address resets the label and skips the fee request, but fees already written to
        // the stores stay in the total.
        mAddress = event.getAddress();
        if (mAddress == null) {
            mAddressView.setText(R.string.mall_settle_choose_address);
            return;
        }
        mAddressView.setText(mAddress.getUserName() + "  " + mAddress.getMobile() + "\n"
                + mAddress.getAreaInfo() + mAddress.getAddress());
        // One entry per product in every store, each holding the SKU id and quantity, so fees are
        // priced for the whole order at this address.
        List<TransportFreeBean> items = new ArrayList<>();
        for (SettleBean.StoreListBean store : mAdapter.getShopCatDate()) {
            for (SettleBean.StoreListBean.ProductListBean product : store.getProductList()) {
                items.add(new TransportFreeBean(product.getSkuId(), product.getProductNum()));
            }
        }
        mPresenter.getTransportFee(items, mAddress.getUserAddressId());
    }

    /**
     * 选券页选了（或取消了）某店的优惠券。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CouponModifyEvent event) {
        List<SettleBean.StoreListBean> stores = mAdapter.getShopCatDate();
        // Store positions outside the current list are ignored.
        if (event.getModifyPostion() < 0 || event.getModifyPostion() >= stores.size()) {
            return;
        }
        SettleBean.StoreListBean store = stores.get(event.getModifyPostion());
        CouponBean coupon = event.getCouponBean();
        if (coupon == null) {
            // Removing the coupon sets the store's coupon pay money back to its product amount.
            store.setCouponMsg(null);
            store.setCouponPayMoney(store.getProductAmount());
        } else {
            // Only the user coupon id and amount are stored on the store; total then subtracts
            // that amount.
            store.setCouponMsg(new SettleBean.StoreListBean.CouponMsgBean(coupon.getUserCouponId(), coupon.getCouponMoney()));
            store.setCouponPayMoney(coupon.getCouponPayMoney());
        }
        updateTotal();
    }

    @Override
    public void notifyTransportFee(List<TransportBean> data) {
        // Each store takes the fee of the reply entry with the same store id. A store with no
        // match keeps its previous fee, and when several entries match, the last one wins.
        mAdapter.setTransportBeans(data);
        for (SettleBean.StoreListBean store : mAdapter.getShopCatDate()) {
            for (TransportBean fee : data) {
                if (TextUtils.equals(store.getStoreId(), fee.getStoreId())) {
                    store.setExpressFee(fee.getExpressFee());
                }
            }
        }
        updateTotal();
    }

    @Override
    public void closeActivity() {
        finish();
    }
}
