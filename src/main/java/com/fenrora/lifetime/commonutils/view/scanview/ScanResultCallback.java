/*
 * Lets the scan engines report to ScanActivity, which implements both methods and closes on the
 * first one called.
 */
package com.fenrora.lifetime.commonutils.view.scanview;

/**
 * Results of the scan engines, on the main thread: the text of a decoded QR code, or the drawable
 * of the AR template that a frame matched.
 */
public interface ScanResultCallback {
    void onQrScanCallback(String result);

    void onArScanCallback(int drawableRes);
}
