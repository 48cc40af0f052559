/*
 * Declares a payment view and presenter as interfaces nested in a class. The presenter offers the
 * same four payment calls as MallPayMentContract, but the view has no balance setter and the
 * presenter has no getUserMoney.
 */
package com.fenrora.lifetime.mall.contract;

import android.app.Activity;

import com.fenrora.lifetime.commonutils.bean.AddOrder;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public class MallpayMentResultContract {
    public interface View extends BaseView {
        Activity getActivity();
        void closeActivity();
    }

    public interface Presenter extends BasePresenter<View> {

        void toPay(AddOrder addOrder, int payType, double yue, String paypwd);

        void toWechatPay(AddOrder addOrder, String wxApp);

        void toAlipayPay(AddOrder addOrder, String AlipayApp);

        void towalletPay(AddOrder addOrder,double yue, String paypwd);
    }
}
