/*
 * Top-up: the presenter takes an amount and an int payment way, and the view supplies its Activity
 * and can finish itself.
 */
package com.fenrora.lifetime.mine.contract;

import android.app.Activity;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

public class MineFillMoneyContract {
    public interface IPresenter extends BasePresenter<IView> {
        void fillMoney(double money, int wayofpay);
    }

    public interface IView extends BaseNetWorkView {
        /**
         * Lets the presenter reach the hosting Activity.
         */
        Activity getActivity();
        void finishActivity();
    }
}
