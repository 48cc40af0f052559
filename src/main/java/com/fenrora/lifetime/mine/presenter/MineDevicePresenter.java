/*
 * Shows the user's bound devices and unbinds one. getMyDevice loads the list, finishes
 * MineDeviceActivity when it is null or empty, and otherwise keeps it in mDevices. deviceRelieve
 * unbinds the first entry of that list, so it relies on getMyDevice having delivered a non-empty
 * list first. A successful unbind finishes the activity and posts a RoomDeviceEvent on the default
 * EventBus.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.RoomDeviceEvent;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.activity.MineDeviceActivity;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.Device;
import com.fenrora.lifetime.mine.contract.MineDeviceContract;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineDevicePresenter extends BasePresenterImpl<MineDeviceContract.View> implements MineDeviceContract.Presenter {
    /**
     * Set only from a non-empty getMyDevice result; null until then.
     */
    private List<Device> mDevices;

    @Override
    public void getMyDevice() {
        MineApi.instance().getUserDeviceList(Data.getUserId()).subscribe(new SimpleSubscriber<List<Device>>() {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(List<Device> devices) {
                // A null or empty list closes the screen instead of showing an empty state.
                if(devices==null||devices.size()==0){
                    AppManager.getAppManager().finishActivity(MineDeviceActivity.class);
                }else{
                    if (mView != null) {
                        mView.showContentState();
                        mView.setDevice(devices);
                    }
                    // Stored even when the view is detached, so deviceRelieve still has a device
                    // to unbind.
                    mDevices = devices;
                }
            }
        });
    }

    @Override
    public void deviceRelieve() {
        // Only the first device in mDevices is unbound, whatever the list's length.
        MineApi.instance().unbindDevice(Data.getUserId(), mDevices.get(0).getId())
                .subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showShortToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(String s) {
                        // Success does not depend on the returned string; any emitted value
                        // counts.
                        ToastUtils.showSuccessToast("解除关联设备成功");
                        AppManager.getAppManager().finishActivity(MineDeviceActivity.class);
                        // Posted after the activity is finished so other subscribers learn the
                        // binding changed; the event carries an empty string.
                        EventBus.getDefault().post(new RoomDeviceEvent(""));
                    }
                });
    }
}
