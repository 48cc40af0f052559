// Stand-in for the Tuya SDK's running device set-up.
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {

    void start();
}
