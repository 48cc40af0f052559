/*
 * Declares the MVP pair for the add-device entrance: the presenter binds an air box, air cleaner
 * or water purifier to the server by name, serial and key. It reports each outcome through the
 * matching view callback with a success flag and message.
 */
package com.fenrora.ysysmarthome.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

/**
 * description：添加设备的入口类-契约类
 */

public class AddDeviceEntranceContract {
    public interface IView extends BaseView {
        void onAirBoxBoundToServer(boolean success, String message);

        void onAirCleanerBoundToServer(boolean success, String message);

        void onWaterPurifierToServer(boolean success, String message);
    }

    public interface IPresenter extends BasePresenter<IView> {
        void bindAirBoxToServer(String name, String sn, String key);

        void bindAirCleanerToServer(String name, String sn, String key);

        void bindWaterPurifierToServer(String name, String sn, String key);
    }
}
