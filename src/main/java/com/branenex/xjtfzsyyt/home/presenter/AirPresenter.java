/*
 * Loads air-box readings (formaldehyde, PM2.5, humidity, temperature) for a user and grades the
 * air quality for the view. getAirInfo always enters the loading state first and ends in the
 * content state on every path that reaches the view. The first argument of setAirInfo carries the
 * outcome: -1 with no data when not logged in or on most errors, 1 for error code 60003, and 0
 * with the bean on success. On success the string readings are parsed to floats, written back into
 * the bean in normalized form, and an AQI grade is derived from hcho and pm25.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import android.text.TextUtils;

import com.branenex.xjtfzsyyt.home.api.MainApi;
import com.branenex.xjtfzsyyt.home.bean.FamilyMemberInfo;
import com.branenex.xjtfzsyyt.home.contract.AirContract;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.AirBoxDataBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;

import java.util.Locale;

/**
 *  空气盒子
 */

public class AirPresenter extends BasePresenterImpl<AirContract.IAirView> implements AirContract.IAirPresenter{
    @Override
    public void getAirInfo(FamilyMemberInfo environmentBean) {
        // Loading is shown before the login check, so the not-logged-in branch must call
        // showContentState itself to leave that state.
        mView.showLoadingState();
        if (!Data.isLogin()){
            mView.setAirInfo(-1,null);
            mView.showContentState();
        } else {
            // A null member falls back to the logged-in user's own id; otherwise the given family
            // member's box is read.
            String userId = environmentBean == null ? Data.getUserId() : environmentBean.getUserId();
            MainApi.instance().getAirBoxData(userId)
                    .subscribe(new SimpleSubscriber<AirBoxDataBean>() {
                        @Override
                        protected void onError(ApiException ex) {
                            if (mView != null){
                                // Only error code 60003 maps to status 1; every other error maps
                                // to -1, and both pass no data.
                                mView.setAirInfo(ex.getCode() == 60003 ? 1:-1,null);
                                mView.showContentState();
                            }
                        }

                        @Override
                        public void onNext(AirBoxDataBean airBoxDataBean) {
                            // An empty reading counts as 0; each value is then stored back through
                            // String.valueOf, so for example "35" becomes "35.0" in the bean.
                            float hcho  = TextUtils.isEmpty(airBoxDataBean.getHcho())? 00:Float.valueOf(airBoxDataBean.getHcho());
                            float pm25  = TextUtils.isEmpty(airBoxDataBean.getPm2_5())? 00:Float.valueOf(airBoxDataBean.getPm2_5());
                            float humity = TextUtils.isEmpty(airBoxDataBean.getHumity())? 00:Float.valueOf(airBoxDataBean.getHumity());
                            float temperature = TextUtils.isEmpty(airBoxDataBean.getTemperature())? 00:Float.valueOf(airBoxDataBean.getTemperature());
                            airBoxDataBean.setHcho(String.valueOf(hcho));
                            airBoxDataBean.setPm2_5(String.valueOf(pm25));
                            airBoxDataBean.setHumity(String.valueOf(humity));
                            airBoxDataBean.setTemperature(String.valueOf(temperature));
                            String aqi;
                            // Grades are tested from worst to best and the first match wins, so
                            // the worse pollutant decides: hcho 0.05 with pm25 80 fails this test,
                            // then matches the next branch through pm25 in 76..150 and gets the
                            // second-worst grade, although hcho alone would give the third.
                            if (hcho >= 0.11 || pm25 >= 150){
                                aqi = "差";
                            }else if (hcho >= 0.09 && hcho < 0.11 || pm25 < 150 && pm25 >= 76){
                                aqi = "中";
                            }else if (hcho >= 0.04 && hcho < 0.09 || pm25 < 76 && pm25 >= 36){
                                aqi = "良";
                            }else {
                                aqi = "优";
                            }
                            airBoxDataBean.setAqi(aqi);
                            // hcho is overwritten again as a two-decimal string, so 0.1 becomes
                            // "0.10", while the other readings keep their String.valueOf form; the
                            // fixed locale makes the decimal separator a point.
                            airBoxDataBean.setHcho(String.format(Locale.CHINA,"%.2f",hcho));
                            if (mView != null){
                                mView.setAirInfo(0, airBoxDataBean);
                                mView.showContentState();
                            }
                        }
                    });
        }
    }
}
