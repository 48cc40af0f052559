/*
 * The presenter requests water device info, and the view receives only an int size, not the
 * devices themselves.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public interface WaterContract {
    interface IWaterView extends BaseView {

        void setWaterDeviceInfo(int size);
    }

    interface IWaterPresenter extends BasePresenter<IWaterView> {
        void getWaterDeviceInfo();
    }
}
