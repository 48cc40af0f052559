// Stand-in for the Tuya SDK's request callback.
package com.tuya.smart.android.hardware.model;

public interface IControlCallback {

    void onError(String code, String error);

    void onSuccess();
}
