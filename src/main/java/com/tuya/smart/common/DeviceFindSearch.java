/*
 * Listens on the SDK event bus for device-found events and hands gateways that report no version
 * to the active-gateway listener inherited from BaseECSearch. The constructor registers on the bus
 * and starts the hardware service. pause() and resume() toggle a flag that makes events be
 * ignored. onDestroy pauses, tears down the base search and then unregisters from the bus.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.event.DeviceFindEvent;
import com.tuya.smart.android.device.event.DeviceFindEventModel;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.security.device.link.BaseECSearch;

public class DeviceFindSearch extends BaseECSearch implements DeviceFindEvent {

    private boolean paused;

    public DeviceFindSearch(Context context) {
        super(context);
        TuyaSmartSdk.getEventBus().register(this);
        TuyaSmartHardwareManager.getInstance().checkServiceAndStart();
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    @Override
    public void onEventMainThread(DeviceFindEventModel event) {
        // While paused, events are dropped and not stored, so a gateway seen during a pause is not
        // delivered after resume().
        if (paused) {
            return;
        }
        //没有版本号的网关 走旧版配网流程
        HgwBean model = event.getGw();
        if (activeGWListener != null && TextUtils.isEmpty(model.getVersion())) {
            activeGWListener.onActiveGW(model.getGwId());
        }
    }

    @Override
    public void onDestroy() {
        pause();
        super.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }
}
