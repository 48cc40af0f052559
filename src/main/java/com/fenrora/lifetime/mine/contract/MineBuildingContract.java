/*
 * The presenter loads the building list for the view and can set one BuildingBean as default.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.bean.BuildingBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

import java.util.List;

public class MineBuildingContract {
    public interface Presenter extends BasePresenter<View> {
        void getBuildingList();
        /**
         * Returns nothing, and the view has no callback that belongs only to this call.
         */
        void setDefaultBuild(BuildingBean item);
    }

    public interface View extends BaseNetWorkView {
        void setBuildingList(List<BuildingBean> buildings);
    }
}
