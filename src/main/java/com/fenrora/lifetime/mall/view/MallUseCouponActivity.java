/*
 * Lets the user pick a coupon for one store while confirming an order. The intent carries the
 * store bean, the user-coupon id already selected and the store's position. The presenter loads
 * the usable coupons, and the list marks the selected one. Choosing a coupon, or "no coupon",
 * posts a CouponModifyEvent with the store position and the coupon (null for none) on EventBus,
 * then closes the screen.
 */
package com.fenrora.lifetime.mall.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.BaseQuickAdp;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.bean.SettleBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.bean.CouponBean;
import com.fenrora.lifetime.mall.bean.CouponModifyEvent;
import com.fenrora.lifetime.mall.contract.MallUseCouponContract;
import com.fenrora.lifetime.mall.presenter.MallUseCouponPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 确认订单页为一个店铺选优惠券：列出该店本单可用的券（已选的标“已选”），选一张或“不使用优惠券”
 * 后把结果交回确认订单页。
 */
@Route(path = "/mall/MallUseCouponActivity")
public class MallUseCouponActivity extends MVPBaseActivity<MallUseCouponContract.IMallUseCouponView, MallUseCouponPresenter>
        implements MallUseCouponContract.IMallUseCouponView {

    private RecyclerView mRecyclerView;
    /**
     * User-coupon id already selected for this store; each row's getUserCouponId is compared with
     * it to pick the row label.
     */
    private String mDefaultCouponId;
    /**
     * Index of the store, defaulting to 0 when the extra is missing; it is sent back unchanged in
     * the event so the result can be tied to that store.
     */
    private int mStorePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_use_coupon);
        initStateLayout(R.id.state_layout);
        // The store bean is only passed to the presenter's request and is not kept.
        SettleBean.StoreListBean store = getIntent().getParcelableExtra("storeBean");
        mDefaultCouponId = getIntent().getStringExtra("defaultCouponId");
        mStorePosition = getIntent().getIntExtra("StorePosition", 0);
        mRecyclerView = (RecyclerView) findViewById(R.id.mall_use_coupon_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.mall_use_coupon_none).setOnClickListener(this);
        showLoadingState();
        mPresenter.getUseCouponList(store);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mall_use_coupon_none) {
            // A null coupon stands for "do not use a coupon".
            choose(null);
        }
    }

    /**
     * The result is posted before finish, so it is sent while this screen still exists; this is
     * the only way the choice leaves the screen.
     */
    private void choose(CouponBean coupon) {
        EventBus.getDefault().post(new CouponModifyEvent(mStorePosition, coupon));
        finish();
    }

    @Override
    public void showCouponList(List<CouponBean> couponBeans) {
        // A null list leaves the screen as it is, with no adapter set.
        if (couponBeans == null) {
            return;
        }
        CommonRecyclerAdp<CouponBean> adapter = new CommonRecyclerAdp<CouponBean>(this, couponBeans, R.layout.mall_coupon_recycler_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, CouponBean item, int position) {
                helper.setText(R.id.coupon_money_number, item.getFaceValue());
                helper.setText(R.id.offer_unit, item.getFaceUnit());
                helper.setText(R.id.title_name, item.getCouponName());
                helper.setText(R.id.limit, item.getUseMsg());
                helper.setText(R.id.use_condition, item.getUseConditionMsg());
                helper.setText(R.id.last_time, "有效期：" + item.getUseDateMsg());
                // An empty or null default id marks no row; otherwise only the row whose
                // user-coupon id equals it shows "已选", for example default "A" and rows "A" and
                // "B" label "已选" and "使用".
                boolean chosen = !TextUtils.isEmpty(mDefaultCouponId) && mDefaultCouponId.equals(item.getUserCouponId());
                helper.setText(R.id.coupon_state_text, chosen ? "已选" : "使用");
            }
        };
        // Choosing is wired to the coupon_get view inside each row; picking the already-selected
        // coupon posts it again unchanged.
        adapter.setOnInViewClickListener(R.id.coupon_get, new BaseQuickAdp.onInternalClickListenerImpl<CouponBean>() {
            @Override
            public void OnClickListener(View parentV, View v, Integer position, CouponBean values) {
                choose(values);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }
}
