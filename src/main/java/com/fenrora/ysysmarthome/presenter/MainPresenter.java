/*
 * Loads the devices the server has bound to the current user, keeps the latest result in
 * boundDevice, and exchanges a ZLWJ configuration string with the server. hasAirDevice and
 * getAirCleanerDid read only that cached bean, so they give a meaningful answer only after
 * getServerBoundDevices has completed. The ZLWJ upload and fetch are separate requests, and each
 * reports a success flag plus a string to the view.
 */
package com.fenrora.ysysmarthome.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.ysysmarthome.api.SmartHomeApi;
import com.fenrora.ysysmarthome.bean.ServerBoundDeviceBean;
import com.fenrora.ysysmarthome.contract.MainContract;

public class MainPresenter extends BasePresenterImpl<MainContract.IView> implements MainContract.IPresenter {

    /**
     * Holds the last result of getServerBoundDevices. It is null until the first response arrives
     * and is replaced on each later call.
     */
    private ServerBoundDeviceBean boundDevice;

    @Override
    public void getServerBoundDevices() {
        SmartHomeApi.instance().getServerBoundDevices(Data.getUserId())
                .subscribe(new SimpleSubscriber<ServerBoundDeviceBean>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // On failure an empty bean is cached and sent, so the view receives a
                        // non-null object whether or not the request worked.
                        boundDevice = new ServerBoundDeviceBean();
                        if (mView != null){
                            mView.onServerBoundDevicesLoaded(boundDevice);
                        }
                    }

                    @Override
                    public void onNext(ServerBoundDeviceBean serverBoundDeviceBean) {
                        // The response is cached even when it is null, which makes hasAirDevice
                        // false. The view is told only about a non-null result.
                        boundDevice = serverBoundDeviceBean;
                        if (mView != null && serverBoundDeviceBean != null){
                            mView.onServerBoundDevicesLoaded(serverBoundDeviceBean);
                        }
                    }
                });
    }

    @Override
    public void uploadZLWJConfigData(String s) {
        SmartHomeApi.instance().uploadZLWJConfigData(Data.getUserId(), s)
                .subscribe(new SimpleSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (mView != null){
                            mView.onUploadZLWJConfigData(true, null);
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null){
                            mView.onUploadZLWJConfigData(false, ex.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getZLWJConfigData() {
        SmartHomeApi.instance().getZLWJConfigData(Data.getUserId())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null){
                            // The second argument carries the fetched string on success and the
                            // error message on failure, so the view must check the flag to know
                            // how to read it.
                            mView.onZLWJConfigDataFetched(false, ex.getMsg());
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (mView != null){
                            mView.onZLWJConfigDataFetched(true, s);
                        }
                    }
                });
    }

    public boolean hasAirDevice() {
        // Returns true only when the cache holds both an air cleaner and a getAirRabbit entry; if
        // either is null the result is false.
        return boundDevice != null
                && boundDevice.getAirCleaner() != null
                && boundDevice.getAirRabbit() != null;
    }

    /**
     * The bound air cleaner's did; only while hasAirDevice is true.
     */
    public String getAirCleanerDid() {
        // If boundDevice or its air cleaner is null, this throws NullPointerException.
        return boundDevice.getAirCleaner().getDid();
    }
}
