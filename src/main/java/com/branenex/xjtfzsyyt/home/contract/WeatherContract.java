/*
 * The presenter fetches weather by city name with an isReport flag. The view receives a
 * WeatherBean on success, or a no-argument error callback otherwise.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.branenex.xjtfzsyyt.home.bean.WeatherBean;
import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

public interface WeatherContract {
    interface IWeatherView extends BaseNetWorkView {
        void setWeatherInfo(WeatherBean weatherBean);

        void setErrorWeatherInfo();
    }

    interface IWeatherPresenter extends BasePresenter<IWeatherView> {
        void getWeatherByCityName(String city, boolean isReport);
    }
}
