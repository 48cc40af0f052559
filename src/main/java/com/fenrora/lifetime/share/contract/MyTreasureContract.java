/*
 * Pairs a view that receives a ChangeTreasureBean list with an int total and a presenter that
 * loads that list for a skill id, with an isRefresh flag.
 */
package com.fenrora.lifetime.share.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.share.bean.ChangeTreasureBean;

import java.util.List;

public interface MyTreasureContract {
    interface IMyTreasureView extends BaseNetWorkView {
        void notifyData(List<ChangeTreasureBean> list, int total);
    }
    interface IMyTreasurePrensenter extends BasePresenter<IMyTreasureView>{
        void getTreasureList(boolean isRefresh,String skillId);
    }
}
