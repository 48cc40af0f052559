/*
 * Sends an incoming device message to a sensor handler by checking whether it contains one of two
 * fixed marker substrings. A new handler instance is created for each message.
 */
package com.fenrora.zlwjsmart.service.socket.devicesensor;

import android.content.Context;

import com.fenrora.zlwjsmart.service.socket.devicesensor.handler.GasSensor;
import com.fenrora.zlwjsmart.service.socket.devicesensor.handler.InfraredSensor;

/**
 * Function:设备发来的警报消息分发处理
 */
public class DeviceWarningMessageHandler {

    private static final String WARNING_MSG_INFRARED_SENSOR = "9023123edd007e0001";//红外传感器
    private static final String WARNING_MSG_GAS_SENSOR = "9023123edd007f0001";//可燃气体探测器

    //捕捉异常消息
    public void catchExceptionMessage(String message, Context context) {
        // The infrared marker is checked first, so a message holding both markers reaches only the
        // infrared handler. A message holding neither marker is dropped without any action.
        if (message.contains(WARNING_MSG_INFRARED_SENSOR)) {
            new InfraredSensor().onWarningMessageReceived(message, context);
        } else if (message.contains(WARNING_MSG_GAS_SENSOR)) {
            new GasSensor().onWarningMessageReceived(message, context);
        }
    }
}
