/*
 * Defines the MVP pair for managing a user's saved cities. The presenter lists, adds and deletes
 * cities and picks a default one, and the view gets one notify callback per operation, with
 * notifyCity receiving the loaded list.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.branenex.xjtfzsyyt.home.bean.AddCityBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

import java.util.List;

public interface AddCityContract {
    interface IAddCityPresenter extends BasePresenter<IAddCityView> {
        void getCityByUserId();

        void selectDefaultCity(String cityCode);

        void deleteCityByUserId(String cityCode);

        void addCity(String city);
    }

    interface IAddCityView extends BaseView {
        void notifyCity(List<AddCityBean> cityBeans);

        void notifySelectDefaultCity();

        void notifyDeleteCity();

        void notifyAddCity();
    }
}
