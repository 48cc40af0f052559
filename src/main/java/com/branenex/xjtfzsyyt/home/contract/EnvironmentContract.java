/*
 * The presenter returns a list of strings for a city code directly rather than through a view
 * callback. The view declares no methods of its own.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

import java.util.List;

public interface EnvironmentContract {
    interface IEnvironmentView extends BaseView {

    }

    interface IEnvironmentPresenter extends BasePresenter<IEnvironmentView> {
        List<String> getMyWeatherCity(String cityCode);

    }
}
