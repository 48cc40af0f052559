/*
 * The presenter loads the villages for a given string id, and the view receives them as a list
 * through setVillageList.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.Village;

import java.util.List;

public class MineBuildingChooseVillageContract {
    public interface Presenter extends BasePresenter<View> {
        void getVillageListById(String id);
    }

    public interface View extends BaseNetWorkView {
        void setVillageList(List<Village> villages);
    }
}
