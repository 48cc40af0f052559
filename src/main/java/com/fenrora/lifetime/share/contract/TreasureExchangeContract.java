/*
 * Pairs a view that receives a ChangeTreasureBean list with an int total and a presenter that
 * loads that list with only an isRefresh flag and no skill id.
 */
package com.fenrora.lifetime.share.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.share.bean.ChangeTreasureBean;

import java.util.List;

public interface TreasureExchangeContract {
    interface ITreasureExchangeView extends BaseNetWorkView {
        void notifyData(List<ChangeTreasureBean> list, int total);
    }
    interface ITreasureExchangePresenter extends BasePresenter<ITreasureExchangeView>{
        void getTreasureList(boolean isRefresh);
    }
}
