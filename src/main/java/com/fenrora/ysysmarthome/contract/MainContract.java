/*
 * MVP pair for the home screen. The presenter fetches server-bound devices and downloads or
 * uploads the ZLWJ device-control configuration, the upload taking it as a JSON string. Results
 * return through the three view callbacks.
 */
package com.fenrora.ysysmarthome.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;
import com.fenrora.ysysmarthome.bean.ServerBoundDeviceBean;

/**
 * description：主页-契约类
 */

public class MainContract {
    public interface IView extends BaseView {
        void onServerBoundDevicesLoaded(ServerBoundDeviceBean bean);

        void onZLWJConfigDataFetched(boolean success, String message);

        void onUploadZLWJConfigData(boolean success, String message);
    }

    public interface IPresenter extends BasePresenter<IView> {
        void getServerBoundDevices();

        void getZLWJConfigData();

        void uploadZLWJConfigData(String deviceControlInfoJson);
    }
}
