/*
 * Contract that each sensor handler implements to act on one warning message.
 */
package com.fenrora.zlwjsmart.service.socket.devicesensor.handler;

import android.content.Context;

public interface IDeviceMessageCallback {
    //警报消息到达时的回调方法
    void onWarningMessageReceived(String message, Context context);
}
