/*
 * Specialises the transfer device for a serial adapter. Endpoints are picked by fixed address
 * instead of direction. A fixed series of vendor control requests and a baud-rate request are then
 * queued before onReady is reported. Each request only queues a task on the shared default pool,
 * so onReady can fire before any of them has run.
 */
package smit.sdk;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.util.Log;

/**
 * USB Serial Adapter
 */
public class UsbSerialAdapter extends UsbTransferDevice {

   public UsbSerialAdapter(int vendorId, int productId, Context context, UsbCallback callback) {

      super(vendorId, productId, context, callback);

   }

   @Override
   protected void setupEndpoints(UsbDeviceConnection connection, UsbInterface usbInterface) {
      int count = usbInterface.getEndpointCount();
      Log.d(logTag, "count=" + count);
      if (count < 1) {
         if (listener != null) {
            UnsupportedOperationException exception = new UnsupportedOperationException();
            listener.onError(exception, "get EndPoint fail");
         }
         return;
      }

      for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
         UsbEndpoint ep = usbInterface.getEndpoint(i);
         int type = ep.getType();
         int address = ep.getAddress();
         Log.d(logTag, "type=" + type + ",address=" + address);

         // Only bulk endpoints count: address 0x02 becomes output and 0x83 becomes input.
         // onEndpointsReady is not called on this path.
         if (type == UsbConstants.USB_ENDPOINT_XFER_BULK) {

            switch (address) {
            case 0x02:
               outEndpoint = ep;
               break;
            case 0x83:
               inEndpoint = ep;
               break;

            }
         }
      }

      configureSerial();

      setBaudRate(9600);

      if (listener != null) {
         listener.onReady(mUsbDevice);
      }
   }

   /**
    * Sends the initialization control sequence to the device.
    */
   private void configureSerial() {
      readControl(1, 33924, 0, 1);
      writeControl(1, 1028, 0, null);
      readControl(1, 33924, 0, 1);
      readControl(1, 33667, 0, 1);
      readControl(1, 33924, 0, 1);
      writeControl(1, 1028, 1, null);
      readControl(1, 33924, 0, 1);
      readControl(1, 33667, 0, 1);
      writeControl(1, 0, 1, null);
      writeControl(1, 1, 0, null);
      // The value depends on getDeviceType, which reflects on the now-open connection: 68 when it
      // returns 0, and 66 otherwise.
      writeControl(1, 2, getDeviceType() == 0 ? 68 : 66, null);

   }

   /**
    * Sets the baud rate.
    */
   private void setBaudRate(int baudRare) {
      // The rate is written in little-endian order, so 9600 (0x2580) becomes 0x80, 0x25, 0x00,
      // 0x00, followed by the three fixed bytes.
      byte[] baudData = new byte[7];
      baudData[0] = (byte) (baudRare & 0xFF);
      baudData[1] = (byte) (baudRare >> 8 & 0xFF);
      baudData[2] = (byte) (baudRare >> 16 & 0xFF);
      baudData[3] = (byte) (baudRare >> 24 & 0xFF);
      baudData[4] = 0;
      baudData[5] = 0;
      baudData[6] = 8;
      controlExchange(TransferType.CONTROL, 0x21, 32, 0, 0, baudData, 5000);
   }

   private void writeControl(int request, int val, int index, byte[] buffer) {
      // A null buffer sends a zero-length request.
      controlExchange(TransferType.CONTROL, 64, request, val, index, buffer, 5000);
   }

   private void readControl(int request, int val, int index, int length) {
      byte[] buffer = new byte[length];
      // Runs through TransferTask, so any bytes read back are delivered to listener.onData like
      // ordinary data.
      controlTransfer(TransferType.CONTROL, 192, request, val, index, buffer, 5000);
   }

}
