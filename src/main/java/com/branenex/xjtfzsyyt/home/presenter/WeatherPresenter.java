/*
 * Fetches the current weather for a city name through MainApi and moves the view between content
 * and error states. A null or zero-length name skips the request. Otherwise the subscriber is
 * built with the view's context and the showLoading flag, and each outcome ends in setWeatherInfo
 * or setErrorWeatherInfo.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import android.text.TextUtils;

import com.branenex.xjtfzsyyt.home.api.MainApi;
import com.branenex.xjtfzsyyt.home.bean.WeatherBean;
import com.branenex.xjtfzsyyt.home.contract.WeatherContract;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.ToastUtils;

public class WeatherPresenter extends BasePresenterImpl<WeatherContract.IWeatherView> implements WeatherContract.IWeatherPresenter {

    @Override
    public void getWeatherByCityName(String cityName, boolean showLoading) {
        // TextUtils.isEmpty covers both null and zero-length names. Here the content state is
        // shown together with the error weather info, and no network call is made.
        if (TextUtils.isEmpty(cityName)) {
            if (mView != null) {
                mView.showContentState();
                mView.setErrorWeatherInfo();
            }
        } else {
            // mView.getContext() is read with no null check when the subscriber is built, so the
            // view must be attached whenever a non-empty name is passed.
            MainApi.instance().getCurrentCityWeather(cityName)
                    .subscribe(new SimpleSubscriber<WeatherBean>(mView.getContext(), showLoading) {
                        @Override
                        protected void onError(ApiException ex) {
                            // On failure the error is handled, shown as a toast, and the view
                            // shows its error weather state.
                            handleError(ex);
                            ToastUtils.showErrorToast(ex.getMsg());
                            if (mView != null) {
                                mView.setErrorWeatherInfo();
                            }
                        }

                        @Override
                        public void onNext(WeatherBean homeWeather) {
                            // A null bean is handled like a failure but with no toast, and
                            // showContentState is not called on that path.
                            if (homeWeather != null){
                                if (mView != null){
                                    mView.showContentState();
                                    mView.setWeatherInfo(homeWeather);
                                }
                            }else {
                                if (mView != null){
                                    mView.setErrorWeatherInfo();
                                }
                            }
                        }
                    });
        }

    }

}
