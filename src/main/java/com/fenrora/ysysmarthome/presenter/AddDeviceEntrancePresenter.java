/*
 * Sends a request to register a newly added air box, air cleaner or water purifier with the
 * server, then reports the result to the view. Each of the three methods reads the current user id
 * and house id from Data, calls the matching SmartHomeApi bind request and subscribes with a
 * SimpleSubscriber. Both of its callbacks forward a success flag and a message to the view.
 * Success passes true with a null message, and failure passes false with the ApiException's
 * message.
 */
package com.fenrora.ysysmarthome.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.ysysmarthome.api.SmartHomeApi;
import com.fenrora.ysysmarthome.contract.AddDeviceEntranceContract;

public class AddDeviceEntrancePresenter extends BasePresenterImpl<AddDeviceEntranceContract.IView> implements AddDeviceEntranceContract.IPresenter {

    @Override
    public void bindAirBoxToServer(String airBoxMac, String airDid, String airBoxName) {
        // The API takes the name before the mac and did, so the arguments are reordered from this
        // method's own parameter order. Passing them in parameter order would send the mac as the
        // name.
        SmartHomeApi.instance().bindAirBox(Data.getUserId(), Data.getHouseId(), airBoxName, airBoxMac, airDid)
                .subscribe(new SimpleSubscriber<Object>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // A callback that arrives after mView has become null is dropped silently.
                        // Every callback in this class uses the same guard.
                        if (mView != null){
                            mView.onAirBoxBoundToServer(false, ex.getMsg());
                        }
                    }

                    @Override
                    public void onNext(Object s) {
                        if (mView != null){
                            mView.onAirBoxBoundToServer(true, null);
                        }
                    }
                });
    }

    @Override
    public void bindAirCleanerToServer(String airCleanerMac, String airDid, String airCleanerName) {
        SmartHomeApi.instance().bindAirCleaner(Data.getUserId(), Data.getHouseId(), airCleanerName, airCleanerMac, airDid)
                .subscribe(new SimpleSubscriber<Object>() {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null){
                            mView.onAirCleanerBoundToServer(false, ex.getMsg());
                        }
                    }

                    @Override
                    public void onNext(Object s) {
                        if (mView != null){
                            mView.onAirCleanerBoundToServer(true, null);
                        }
                    }
                });
    }

    @Override
    public void bindWaterPurifierToServer(String mac, String did, String name) {
        // The arguments follow the same order as the other two bind calls: user id, house id,
        // name, mac, did.
        SmartHomeApi.instance().bindWaterPurifier(Data.getUserId(), Data.getHouseId(), name, mac, did)
                .subscribe(new SimpleSubscriber<Object>() {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null){
                            mView.onWaterPurifierToServer(false, ex.getMsg());
                        }
                    }

                    @Override
                    public void onNext(Object s) {
                        if (mView != null){
                            mView.onWaterPurifierToServer(true, null);
                        }
                    }
                });
    }
}
