/*
 * Builds a GroupDeviceBean from a group-device response by looking up the full DeviceBean in the
 * user's device cache and copying the checked flag and product id onto it.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

public class GroupDeviceConverter {
    public static GroupDeviceBean toGroupDeviceBean(GroupDeviceRespBean deviceRespBean) {
        DeviceBean dev = TuyaUser.getDeviceInstance().getDev(deviceRespBean.getDevId());
        GroupDeviceBean deviceBean = null;
        // An unknown device id leaves the result null, so callers must skip null entries.
        if (dev != null) {
            deviceBean = new GroupDeviceBean();
            deviceBean.setDeviceBean(dev);
            deviceBean.setChecked(deviceRespBean.isChecked());
            deviceBean.setProductId(deviceRespBean.getProductId());
        }
        return deviceBean;
    }

}
