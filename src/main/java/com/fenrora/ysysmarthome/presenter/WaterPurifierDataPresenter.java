/*
 * Fetches a water purifier's live data and history, and unbinds it, reporting each result to the
 * detail view. Live data takes two steps chained with flatMap. First a login to the water purifier
 * server returns a token; the token is cached and then used to request the data for the given did.
 * History and unbind go through SmartHomeApi with the user id from Data and need no token. Every
 * subscriber callback checks mView before reporting.
 */
package com.fenrora.ysysmarthome.presenter;

import android.text.TextUtils;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.ServerException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.smartdevices.api.SmartDeviceApi;
import com.fenrora.lifetime.smartdevices.bean.WaterPurifierData;
import com.fenrora.lifetime.smartdevices.bean.WaterPurifierLoginInfo;
import com.fenrora.lifetime.smartdevices.util.SmartDeviceCacheUtil;
import com.fenrora.ysysmarthome.api.SmartHomeApi;
import com.fenrora.ysysmarthome.bean.WaterPurifierHistoryBean;
import com.fenrora.ysysmarthome.contract.WaterPurifierDetailContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class WaterPurifierDataPresenter extends BasePresenterImpl<WaterPurifierDetailContract.IView> implements WaterPurifierDetailContract.IPresenter {

    @Override
    public void getWaterData(final String did) {
        // Data.getUserId() is passed for both login arguments.
        Observable<WaterPurifierLoginInfo> observable = SmartDeviceApi.instance().loginWaterPurifierServer(Data.getUserId(), Data.getUserId());
        observable.flatMap(new Function<WaterPurifierLoginInfo, ObservableSource<WaterPurifierData>>() {
            @Override
            public ObservableSource<WaterPurifierData> apply(WaterPurifierLoginInfo waterPurifierLoginInfo) throws Exception {
                // TextUtils.isEmpty treats a null token and an empty token the same, so either one
                // counts as not logged in.
                boolean isLogin = !TextUtils.isEmpty(waterPurifierLoginInfo.getToken());

                if (isLogin) {
                    // The login info is saved before the data request starts, and only when the
                    // token is non-empty.
                    SmartDeviceCacheUtil.Config.saveWaterPurifierLoginInfo(mView.getContext(), waterPurifierLoginInfo);
                    return SmartDeviceApi.instance().getWaterPurifierData(waterPurifierLoginInfo.getToken(), did);
                } else {
                    // An empty token becomes an error stream, so the chain ends in onError below
                    // instead of requesting data with no token.
                    return Observable.create(e -> e.onError(new ServerException(1345, "water purifier not login")));
                }
            }
        }).subscribe(new SimpleSubscriber<WaterPurifierData>() {
            @Override
            protected void onError(ApiException ex) {
                if (mView != null) {
                    // Login failures and data failures both reach the view as false with null
                    // data; the error message is not passed on.
                    mView.onWaterDataLoaded(false, null);
                }
            }

            @Override
            public void onNext(WaterPurifierData waterData) {
                if (mView != null) {
                    mView.onWaterDataLoaded(true, waterData);
                }
            }
        });
    }


    @Override
    public void getWaterHistory(String did, int type) {
        // type is sent as given, and this presenter does not check its range.
        SmartHomeApi.instance().getWaterPurifierHistoryData(Data.getUserId(), did, type)
                .subscribe(new SimpleSubscriber<List<WaterPurifierHistoryBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Errors produce an empty list rather than null, so the view can always
                        // iterate. Like onNext, this path checks mView first.
                        if (mView != null) {
                            mView.onWaterHistoryDataLoaded(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onNext(List<WaterPurifierHistoryBean> s) {
                        if (mView != null){
                            mView.onWaterHistoryDataLoaded(s);
                        }
                    }
                });
    }

    @Override
    public void unbindWaterPurifier() {
        // Both the user id and the house id are sent, and the String returned on success is
        // ignored.
        SmartHomeApi.instance().unbindWaterPurifier(Data.getUserId(), Data.getHouseId())
                .subscribe(new SimpleSubscriber<String>() {

                    @Override
                    public void onNext(String s) {
                        if (mView != null) {
                            mView.onWaterPurifierUnbound(true, null);
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null) {
                            mView.onWaterPurifierUnbound(false, ex.getMsg());
                        }
                    }
                });
    }
}
