/*
 * Declares community and building selection. The presenter lists communities for a city name,
 * lists buildings, and sets a chosen BuildingBean as the default. The view receives both lists.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.bean.BuildingBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.CommunityBean;

import java.util.List;

public interface SelectCommunityContract {

    interface ISelectCommunityView extends BaseNetWorkView {
        void setCityList(List<CommunityBean> list);
        void setBuildingList(List<BuildingBean> list);
    }

    interface ISelectCommunityPresenter extends BasePresenter<ISelectCommunityView> {
        void getCityList(String cityName);
        void getBuildingList();
        void setDefaultBuild(BuildingBean buildingBean);
    }
}
