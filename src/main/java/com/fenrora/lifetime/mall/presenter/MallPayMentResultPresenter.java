/*
 * Sends a retry back to the payment page, carrying the same order under OrderInfo and the same
 * type, then closes the result screen. Every pay-method wrapper goes through toPay, so they all
 * reach the same page.
 */
package com.fenrora.lifetime.mall.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.AddOrder;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mall.contract.MallpayMentResultContract;

/**
 * 支付结果页的“重新支付”：回到支付页（同一订单、同一订单类型），在那里选支付方式再付。
 */
public class MallPayMentResultPresenter extends BasePresenterImpl<MallpayMentResultContract.View>
        implements MallpayMentResultContract.Presenter {

    @Override
    public void toPay(AddOrder addOrder, int payType, double yue, String type) {
        ARouter.getInstance().build("/mall/payment")
                .withParcelable("OrderInfo", addOrder)
                .withString("type", type)
                .navigation();
        // The screen is closed only after navigation has started, and this step is skipped when
        // the view has already detached.
        if (mView != null) {
            mView.closeActivity();
        }
    }

    @Override
    public void toWechatPay(AddOrder addOrder, String type) {
        toPay(addOrder, 3, 0, type);
    }

    @Override
    public void toAlipayPay(AddOrder addOrder, String type) {
        toPay(addOrder, 4, 0, type);
    }

    @Override
    public void towalletPay(AddOrder addOrder, double yue, String type) {
        toPay(addOrder, 1, yue, type);
    }
}
