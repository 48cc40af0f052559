/*
 * Declares the payment view and presenter as interfaces nested in a class. The view extends
 * BaseView and exposes its Activity, a way to close itself and a setter for the user's balance,
 * which getUserMoney feeds.
 */
package com.fenrora.lifetime.mall.contract;

import android.app.Activity;

import com.fenrora.lifetime.commonutils.bean.AddOrder;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public class MallPayMentContract {
    public interface View extends BaseView {
        Activity getActivity();
        void closeActivity();
        void setUserMoney(double userMoney);

    }

    public interface Presenter extends BasePresenter<View> {
        void getUserMoney();

        /**
         * payType is an int here, while towalletPay takes the yue amount and the payment password
         * directly.
         */
        void toPay(AddOrder addOrder, int payType, double yue, String paypwd);

        void toWechatPay(AddOrder addOrder, String wxApp);

        void toAlipayPay(AddOrder addOrder, String AlipayApp);

        void towalletPay(AddOrder addOrder,double yue, String paypwd);
    }
}
