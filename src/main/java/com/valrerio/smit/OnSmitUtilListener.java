/*
 * Callback of the gas-card flow; obj is untyped, so the receiver casts it according to action.
 */
package com.valrerio.smit;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * 燃气卡流程回调：失败原因、各步骤结果（按消息类型）、搜索到的读卡器
 */
public interface OnSmitUtilListener {

	void onFailed(String message);

	void onResponse(int action, Object obj);

	void onScanFinished(List<BluetoothDevice> list);
}
