/*
 * Builds the city list for the weather view: the cities saved in SearchCityManager, with the
 * current location's city moved to the front.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import android.text.TextUtils;

import com.branenex.xjtfzsyyt.home.contract.EnvironmentContract;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.SearchCityManager;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentPresenter extends BasePresenterImpl<EnvironmentContract.IEnvironmentView>
        implements EnvironmentContract.IEnvironmentPresenter {

    @Override
    public List<String> getMyWeatherCity(String city) {
        List<String> mLocationCitys = new ArrayList<>();
        List<String> Citys = SearchCityManager.getInstance(mView.getContext()).searchCity();
        if (Citys != null && Citys.size() > 0) {
            mLocationCitys.addAll(Citys);
        }
        // A null or empty city is replaced by a placeholder text, which then takes the first slot
        // like a real city.
        final String city_name = TextUtils.isEmpty(city) ? "暂无定位信息" : city;
        // Removing first prevents a duplicate: a located city "A" with saved cities [B, A] gives
        // [A, B].
        if (mLocationCitys.contains(city_name)) {
            mLocationCitys.remove(city_name);
        }
        mLocationCitys.add(0, city_name);
        return mLocationCitys;

    }
}
