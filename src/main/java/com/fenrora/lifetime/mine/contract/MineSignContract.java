/*
 * Pairs a view and presenter for the sign setting: setSign takes one String, and the view's only
 * callback is finishActivity.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

public class MineSignContract {

    public interface IView extends BaseNetWorkView {
        void finishActivity();
    }

    public interface IPresenter extends BasePresenter<IView> {
        void setSign(String sign);
    }
}
