/*
 * Product evaluation: the presenter fetches an upload token and submits file URLs for an order,
 * and the view toggles progress, enables its button or closes.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public class MineEvaluateProductContract {
    public interface Presenter extends BasePresenter<View> {
        void getQiNiuToken();
        /**
         * The files come first and the order id second.
         */
        void EvaluateOrder(String filesUrl, String mOrderId);
    }

    public interface View extends BaseView {
        void enableButton();
        void closeActivity();
        void showOrHideProgress(boolean show);
    }
}
