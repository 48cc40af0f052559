/*
 * Declares the presenter and view as implicitly public nested interfaces: the presenter loads a
 * list by type with a refresh flag, and the view receives a ChangeTreasureBean list plus an int
 * named treasure.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.ChangeTreasureBean;

import java.util.List;

public interface MineTreasure {

    interface IMineTreasurePresenter extends BasePresenter<IMineTreasureView> {

        void getTreasureList(boolean isRefresh, String type);
    }

    interface IMineTreasureView extends BaseNetWorkView {

        void notifyData(List<ChangeTreasureBean> change, int treasure);
    }
}
