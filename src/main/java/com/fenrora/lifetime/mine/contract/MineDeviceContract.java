/*
 * The presenter loads the device list and can release a device, and the view receives devices
 * through setDevice.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.Device;

import java.util.List;

public class MineDeviceContract {
    public interface Presenter extends BasePresenter<View> {
        void getMyDevice();
        /**
         * Takes no argument naming a device.
         */
        void deviceRelieve();
    }

    public interface View extends BaseNetWorkView {
        void setDevice(List<Device> device);
    }
}
