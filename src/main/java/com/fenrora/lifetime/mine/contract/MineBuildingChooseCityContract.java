/*
 * The presenter fetches the city list without arguments, and the view receives the whole list in a
 * single setCityList call.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.City;

import java.util.List;

public class MineBuildingChooseCityContract {
    public interface Presenter extends BasePresenter<View> {
        void getCityList();
    }

    public interface View extends BaseNetWorkView {
        void setCityList(List<City> city);
    }
}
