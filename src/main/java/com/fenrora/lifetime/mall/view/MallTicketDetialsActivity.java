/*
 * Coupon detail screen: it loads the details by the user-coupon id from the intent and fills fixed
 * text views through the local setText helper. The "use" button routes to the coupon's product
 * list with the separate couponId extra. The two ids have distinct roles: UserCouponId drives the
 * detail request and its retry, and couponId is only forwarded.
 */
package com.fenrora.lifetime.mall.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.bean.TicketDetialsBean;
import com.fenrora.lifetime.mall.contract.TicketDetialsContract;
import com.fenrora.lifetime.mall.presenter.TicketDetialsPresenter;

/**
 * 优惠券详情：面额、名称、店铺、使用条件、适用商品、会员要求、每人限领、有效期；“立即使用”看可用商品。
 */
@Route(path = "/mall/MallTicketDetialsActivity")
public class MallTicketDetialsActivity extends MVPBaseActivity<TicketDetialsContract.ITicketDetialsView, TicketDetialsPresenter>
        implements TicketDetialsContract.ITicketDetialsView {

    /**
     * Id of the user's own coupon; used for the detail request and for retries.
     */
    private String mUserCouponId;
    /**
     * Id of the coupon itself; only forwarded to the product list screen.
     */
    private String mCouponId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_ticket_detials);
        initStateLayout(R.id.state_layout);
        mUserCouponId = getIntent().getStringExtra("UserCouponId");
        mCouponId = getIntent().getStringExtra("couponId");
        findViewById(R.id.mall_ticket_detials_use).setOnClickListener(this);
        showLoadingState();
        mPresenter.getTicketDetials(mUserCouponId);
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getTicketDetials(mUserCouponId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mall_ticket_detials_use) {
            // Opens MallUseMyTicketActivity by router path, passing couponId under the key that
            // screen reads.
            ARouter.getInstance().build("/mall/MallUseMyTicketActivity").withString("couponId", mCouponId).navigation();
        }
    }

    @Override
    public void notifyData(TicketDetialsBean data) {
        // A null result leaves the views as laid out.
        if (data == null) {
            return;
        }
        // A missing unit becomes an empty suffix; for example, face value "10" with a null unit
        // shows "10".
        setText(R.id.mall_ticket_detials_money, data.getFaceValue() + (data.getFaceUnit() == null ? "" : data.getFaceUnit()));
        setText(R.id.mall_ticket_detials_name, data.getCouponName());
        // Each remaining line formats one value into a string resource that labels it.
        setText(R.id.mall_ticket_detials_store, getString(R.string.mall_ticket_store, data.getStoreName()));
        setText(R.id.mall_ticket_detials_condition, getString(R.string.mall_ticket_condition, data.getUseConditionMsg()));
        setText(R.id.mall_ticket_detials_limit, getString(R.string.mall_ticket_product_limit, data.getUseProductLimit()));
        setText(R.id.mall_ticket_detials_level, getString(R.string.mall_ticket_level, data.getUserLevelNeedMsg()));
        setText(R.id.mall_ticket_detials_num, getString(R.string.mall_ticket_max_num, data.getMaxCollectNum()));
        setText(R.id.mall_ticket_detials_time, getString(R.string.mall_ticket_expire, data.getExpireTime()));
    }

    /**
     * Null text is shown as an empty string; the cast means every id passed here must be a
     * TextView in this layout.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text == null ? "" : text);
    }
}
