/*
 * Adds a city by code from the search screen; the view is told through notifyAddCity once the
 * presenter's addCity completes.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public interface SearchCityContract {
    interface ISearchCityView extends BaseView {
        void  notifyAddCity();
    }

    interface ISearchCityPresenter extends BasePresenter<ISearchCityView> {
        void addCity(String cityCode);
    }
}
