// Stand-in for the HF Wi-Fi module set-up listener used by the Gizwits SDK.
package com.gizwits.thirdconfig.hf;

public interface OnSmartLinkListener {

    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
