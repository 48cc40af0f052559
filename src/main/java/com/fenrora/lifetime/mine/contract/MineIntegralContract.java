/*
 * Points screen: the presenter loads points, either fresh or as more items, and the view receives
 * the score, the logs or an empty layout.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.Integral;

public class MineIntegralContract {
    public interface IPresenter extends BasePresenter<IView> {
        void getIntegral(boolean isLoadMore);
    }

    public interface IView extends BaseNetWorkView {
        /**
         * The score arrives as a double, not an int.
         */
        void notifyScore(double score);
        void notifyLogs(Integral logs,boolean isLoadMore);
        void inflateEmptyLayout();
    }
}
