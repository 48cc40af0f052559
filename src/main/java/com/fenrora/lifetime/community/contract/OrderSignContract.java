/*
 * Declares payment for a NewPayEntry. toPay takes an int pay type, next to dedicated Alipay and
 * WeChat methods. The view reports success and exposes its Activity to the presenter.
 */
package com.fenrora.lifetime.community.contract;

import android.app.Activity;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.NewPayEntry;

public interface OrderSignContract {

    interface View extends BaseNetWorkView{

        void showPaySuccess();

        Activity getActivity();
    }

    interface Presenter extends BasePresenter<View>{

        void toPay(NewPayEntry newPayEntry, int paytype);

        void toAlipayPay(NewPayEntry newPayEntry);

        void toWechatPay(NewPayEntry newPayEntry);

    }
}
