/*
 * Handles the air box detail screen's server calls: unbinding the box and finding the did of the
 * box currently bound. Both requests are keyed on the user id from Data and report to the view
 * only while mView is set. Unbinding passes the ApiException message on failure, but the did
 * lookup turns every failure into false with an empty string.
 */
package com.fenrora.ysysmarthome.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.ysysmarthome.api.SmartHomeApi;
import com.fenrora.ysysmarthome.bean.ServerBoundDeviceBean;
import com.fenrora.ysysmarthome.contract.AirBoxDetailContract;

public class AirBoxDetailPresenter extends BasePresenterImpl<AirBoxDetailContract.IView> implements AirBoxDetailContract.IPresenter {

    @Override
    public void unbindAirBox() {
        // Only the user id is sent; no house id, mac or did identifies the box to unbind.
        SmartHomeApi.instance().unbindAirBox(Data.getUserId())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null){
                            mView.onAirBoxUnbound(false, ex.getMsg());
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // The String the server returns is ignored, and success is reported as
                        // true with a null message.
                        if (mView != null){
                            mView.onAirBoxUnbound(true, null);
                        }
                    }
                });
    }

    @Override
    public void getServerBoundDevices() {
        SmartHomeApi.instance().getServerBoundDevices(Data.getUserId())
                .subscribe(new SimpleSubscriber<ServerBoundDeviceBean>() {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null){
                            // The error message is dropped here, unlike in unbindAirBox, so the
                            // view cannot tell a failed request from a response with no air box.
                            mView.onAirBoxDidLoaded(false, "");
                        }
                    }

                    @Override
                    public void onNext(ServerBoundDeviceBean boundDevice) {
                        // A response without an air box is reported the same way as a failure, as
                        // false with "". As in onError, nothing is reported once the view is
                        // detached.
                        if (mView == null){
                            return;
                        }
                        // The did reported as the air box's did is the one taken from
                        // getAirRabbit.
                        if (boundDevice.getAirRabbit() != null){
                            mView.onAirBoxDidLoaded(true,
                                    boundDevice.getAirRabbit().getDid());
                        } else {
                            mView.onAirBoxDidLoaded(false, "");
                        }
                    }
                });
    }
}
