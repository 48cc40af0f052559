/*
 * Receives session events: readiness, errors with a cause value, incoming bytes, and detachment.
 */
package smit.sdk;

import android.hardware.usb.UsbDevice;

/**
 * USB Callback interface
 */
public interface UsbCallback<T> {

   void onReady(final UsbDevice device);

   void onError(Exception exception, T cause);

   void onData(byte[] data);

   void onDetached(final UsbDevice device);
}
