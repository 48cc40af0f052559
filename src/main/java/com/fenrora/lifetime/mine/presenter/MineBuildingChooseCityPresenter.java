/*
 * Loads the city list for the city picker and flattens it: each CityResp holds a city name and a
 * list of biotopes, and every biotope becomes one City with its id, name, longitude, latitude and
 * parent city name. A non-empty reply switches the view to content and hands it the flat list. A
 * null or empty reply shows the empty state, and request errors are passed to handleError.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.CharacterParser;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.City;
import com.fenrora.lifetime.mine.bean.CityResp;
import com.fenrora.lifetime.mine.contract.MineBuildingChooseCityContract;

import java.util.ArrayList;
import java.util.List;

public class MineBuildingChooseCityPresenter extends BasePresenterImpl<MineBuildingChooseCityContract.View> implements MineBuildingChooseCityContract.Presenter {

    private CharacterParser characterParser;

    @Override
    public void getCityList() {
        MineApi.instance().getCityList().subscribe(new SimpleSubscriber<List<CityResp>>() {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(List<CityResp> cityResps) {
                // The emptiness test is applied to the reply, not to the flattened list, so cities
                // whose biotope lists are all empty still lead to the content state with an empty
                // list.
                if (cityResps != null && cityResps.size() > 0) {
                    List<City> citys = new ArrayList<>();
                    for (CityResp cityResp : cityResps) {
                        // Order is kept city by city; for example, cities with 3 and 2 biotopes
                        // give 5 City entries, the first 3 tagged with the first city's name.
                        for (CityResp.BiotopeListBean bean : cityResp.getBiotopeList()) {
                            citys.add(new City(bean.getId(), bean.getNamme(), bean.getLng(), bean.getLat(), cityResp.getCityName()));
                        }
                    }
                    // The view may already be detached when the reply arrives, so it is checked
                    // before any call.
                    if (mView != null) {
                        mView.showContentState();
                        mView.setCityList(citys);
                    }
                } else {
                    if (mView != null) {
                        mView.showEmptyState();
                    }
                }
            }
        });
    }
}
