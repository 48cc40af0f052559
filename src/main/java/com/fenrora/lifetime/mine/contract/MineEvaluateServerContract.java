/*
 * Service evaluation: the presenter fetches an upload token and submits file URLs for an order
 * number, and the view toggles progress or closes.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public class MineEvaluateServerContract {
    public interface Presenter extends BasePresenter<View> {
        void getQiNiuToken();

        /**
         * The order number comes first and the files second.
         */
        void EvaluateOrder(String mOrderNum, String filesUrl);
    }

    public interface View extends BaseView {
        void closeActivity();

        void showOrHideProgress(boolean show);
    }
}
