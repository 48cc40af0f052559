/*
 * Reports a fixed device value of -1 to the view without any request. mView must be attached when
 * this is called.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import com.branenex.xjtfzsyyt.home.contract.WaterContract;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;

public class WaterPresenter extends BasePresenterImpl<WaterContract.IWaterView> implements WaterContract.IWaterPresenter {
    @Override
    public void getWaterDeviceInfo() {
        mView.setWaterDeviceInfo(-1);
    }
}
