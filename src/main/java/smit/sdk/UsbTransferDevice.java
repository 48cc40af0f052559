/*
 * Adds asynchronous transfers to the USB session. Each public method checks the connection and
 * endpoints it needs, then queues a task on the shared default thread pool. TransferTask performs
 * one bulk read or control transfer and hands the bytes read to listener.onData. ExchangeTask
 * sends a command split by Apdu.splitPayload and reads a status reply after each piece. It keeps
 * requesting further blocks while replies carry the 0x61 marker, and it gathers the payloads as
 * hex text that its onPostExecute decodes and passes to onData.
 */
package smit.sdk;

import android.content.Context;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

import smit.app.lib.TypeConvert;

/**
 * USB Transfer Device
 */
public class UsbTransferDevice extends UsbDeviceSession {

   public UsbTransferDevice(int vendorId, int productId, Context context, UsbCallback callback) {

      super(vendorId, productId, context, callback);

   }

   /**
    * No extra setup is done; transfers use the endpoints directly when called.
    */
   @Override
   public void onEndpointsReady() {

   }

   /**
    * Behaves the same as writeAndRead, so a BULK write also collects and reports the device's
    * reply.
    */
   public void write(TransferType transferType, byte[] buffer, int timeout) {

      writeAndRead(transferType, buffer, timeout);
   }

   /**
    * Does nothing without an open connection and an output endpoint. Results come back only
    * through the listener.
    */
   public void writeAndRead(TransferType transferType, byte[] buffer, int timeout) {

      if (mConnection != null && outEndpoint != null) {
         ExchangeTask exchangeTask = new ExchangeTask(transferType, buffer, timeout, this);
         ThreadPools.getDefaultPool().execute(exchangeTask);
      }
   }

   public void read(TransferType transferType, byte[] buffer, int timeout) {

      if (mConnection != null && inEndpoint != null) {
         TransferTask transferTask = new TransferTask(transferType, buffer, timeout, this);
         ThreadPools.getDefaultPool().execute(transferTask);
      }
   }

   /**
    * Needs only an open connection; any bytes received are passed to onData.
    */
   public void controlTransfer(TransferType transferType, int requestType, int request, int value, int index,
      byte[] buffer, int timeout) {

      if (mConnection != null) {
         TransferTask transferTask = new TransferTask(transferType, requestType, request, value, index, buffer, timeout, this);
         ThreadPools.getDefaultPool().execute(transferTask);
      }
   }

   /**
    * Unlike controlTransfer, a CONTROL exchange never reports data back, because ExchangeTask
    * fills received only on the BULK path.
    */
   public void controlExchange(TransferType transferType, int requestType, int request, int value, int index,
      byte[] buffer, int timeout) {

      if (mConnection != null) {
         ExchangeTask exchangeTask = new ExchangeTask(transferType, requestType, request, value, index, buffer, timeout, this);
         ThreadPools.getDefaultPool().execute(exchangeTask);
      }
   }

   class TransferTask extends BackgroundTask {

      private boolean active = true;
      private TransferType transferType;
      private UsbTransferDevice owner;
      private byte[] buffer;
      private int timeout;
      private int requestType;
      private int request;
      private int value;
      private int index;
      /**
       * Starts at -1, so onPostExecute reports nothing when no transfer ran, for example a BULK
       * task without an input endpoint.
       */
      private int result = -1;

      public TransferTask(TransferType transferType, int requestType, int request, int value, int index, byte[] buffer, int timeout,
         UsbTransferDevice parent) {

         this.transferType = transferType;

         this.owner = parent;
         this.buffer = buffer;
         this.timeout = timeout;

         this.requestType = requestType;
         this.request = request;
         this.value = value;
         this.index = index;
      }

      public TransferTask(TransferType transferType, byte[] buffer, int timeout, UsbTransferDevice parent) {

         this.transferType = transferType;

         this.owner = parent;
         this.buffer = buffer;
         this.timeout = timeout;
      }

      @Override
      public void doInBackground() {

         if (transferType == TransferType.BULK || transferType == TransferType.BULK_DATA) {
            if (owner != null && owner.inEndpoint != null) {
               result = owner.mConnection.bulkTransfer(owner.inEndpoint, buffer, buffer == null ? 0 : buffer.length, timeout);
            }
         } else if (transferType == TransferType.CONTROL) {
            // The connection is not checked again here; it was non-null when the task was queued.
            result = owner.mConnection.controlTransfer(requestType, request, value, index, buffer, buffer != null ? buffer.length : 0,
               timeout);
         }
         Log.i(logTag, "Receive mRet=" + result);
      }

      @Override
      public void onPostExecute(boolean canceled) {

         // Only positive counts are reported, and only the first result bytes are copied. The
         // callback therefore gets exactly what arrived: 5 bytes read into a 64-byte buffer yield
         // a 5-byte array.
         if (listener != null && result > 0) {
            active = false;
            byte data_response[] = new byte[result];
            System.arraycopy(buffer, 0, data_response, 0, result);
            listener.onData(data_response);
         }
      }
   }

   class ExchangeTask extends BackgroundTask {

      private TransferType transferType;
      private byte[] buffer;
      private int timeout;
      /**
       * Holds the byte count from the last send; it is kept but not reported.
       */
      private int transfered = 0;

      private UsbTransferDevice owner;

      private int requestType;
      private int request;
      private int value;
      private int index;

      /**
       * Collects payloads as uppercase hex, which onPostExecute decodes back into bytes.
       */
      StringBuffer received = new StringBuffer();
      private byte[] response;

      public ExchangeTask(TransferType transferType, byte[] buffer, int timeout, UsbTransferDevice parent) {

         this.transferType = transferType;
         this.buffer = buffer;
         this.timeout = timeout;
         this.owner = parent;
      }

      public ExchangeTask(TransferType transferType, int requestType, int request, int value, int index, byte[] buffer, int timeout,
         UsbTransferDevice parent) {

         this.transferType = transferType;
         this.buffer = buffer;
         this.timeout = timeout;
         this.owner = parent;

         this.requestType = requestType;
         this.request = request;
         this.value = value;
         this.index = index;
      }

      @Override
      public void doInBackground() {

         if (transferType == TransferType.BULK) {

            if (owner != null && owner.outEndpoint != null) {
               byte[] rec = null;

               try {

                  List<byte[]> list = Apdu.splitPayload(buffer);

                  if (list != null && list.size() != 0) {

                     // One 12-byte reply buffer is reused for every piece. After the loop it holds
                     // the last reply, and c holds its length.
                     rec = new byte[12];

                     int c = 0;
                     for (int i = 0; i < list.size(); i++) {

                        byte[] bytes = list.get(i);

                        transfered = owner.mConnection.bulkTransfer(owner.outEndpoint, bytes, bytes.length, timeout);

                        Log.i(logTag, "获取数据长度请求，mRet=" + transfered + ",send bytes=" + HexUtil.toHexString(bytes));

                        c = owner.mConnection.bulkTransfer(owner.inEndpoint, rec, rec.length, timeout);

                        Log.i(logTag, "获取数据长度接收，rec=" + c + ",recBytes=" + TypeConvert.bytesToHexString(rec));

                        // A reply of two bytes or fewer ends the whole exchange with nothing
                        // gathered.
                        if (c <= 2) {
                           return;
                        }

                        byte[] recs = new byte[c];
                        System.arraycopy(rec, 0, recs, 0, c);

                        if (i < list.size() - 1 && HexUtil.toUnsigned(recs[c - 2]) == 0x90) {

                        }

                     }

                     if (c > 2) {
                        // If the last reply's second-to-last byte is not 0x61, nothing is added to
                        // received, so no data is reported.
                        if (rec[c - 2] == 0x61) {

                           // 获取数据长度
                           c = c - 1;
                           // The final byte gives the block size. A reply ending 0x61 0x20 asks
                           // for 32 bytes, and respData below is sized 44.
                           int len = HexUtil.toUnsigned(rec[c]);

                           if (len != 0) {

                              byte[] data = Apdu.buildControlPacket(len);
                              int dataRet = owner.mConnection.bulkTransfer(owner.outEndpoint, data, data == null ? 0 : data.length, timeout);
                              Log.i(logTag, "获取数据请求，len=" + len + ",dataRet=" + dataRet);

                              // The extra 12 bytes match the 10-byte header and the 2-byte trailer
                              // that ResponseParser strips.
                              byte[] respData = new byte[len + 12];

                              c = owner.mConnection.bulkTransfer(owner.inEndpoint, respData, respData.length, timeout);
                              Log.i(logTag, "获取数据接收，rec=" + c + ",recBytes=" + TypeConvert.bytesToHexString(respData));

                              // 获取数据
                              while (c > 2 && respData[c - 2] == 0x61) {
                                 // extractMoreData looks at the whole buffer, not the c bytes
                                 // received, so it finds the marker only when the reply fills
                                 // respData exactly.
                                 response = ResponseParser.extractMoreData(respData);
                                 if (response != null) {
                                    received.append(HexUtil.toHexString(response));
                                 }
                                 c = c - 1;
                                 len = HexUtil.toUnsigned(respData[c]);
                                 if (len == 0) {
                                    return;
                                 } else {

                                    data = Apdu.buildControlPacket(len);
                                    dataRet = owner.mConnection.bulkTransfer(owner.outEndpoint, data, data == null ? 0 : data.length,
                                       timeout);
                                    Log.i(logTag, "获取数据请求，len=" + len + ",dataRet=" + dataRet);
                                    respData = new byte[len + 12];
                                    c = owner.mConnection.bulkTransfer(owner.inEndpoint, respData, respData.length, timeout);

                                    Log.i(logTag, "获取数据接收，rec=" + c + ",recBytes=" + TypeConvert.bytesToHexString(respData));
                                 }

                              }

                              if (c > 2) {
                                 // The status byte sits two from the end of what was received.
                                 // 0x90 marks a final block, which is again parsed over the full
                                 // buffer length.
                                 c = c - 2;
                                 if (HexUtil.toUnsigned(respData[c]) == 0x90) {
                                    response = ResponseParser.extractResponse(respData);
                                    if (response != null) {
                                       String part = HexUtil.toHexString(response);
                                       Log.i(logTag, "part=" + part);
                                       received.append(part);
                                    }

                                 }
                              }
                           }
                        }
                     }
                  } else {
                     Log.d(logTag, "list为空");
                  }

               } catch (Exception e) {
                  // Failures are logged; whatever received already holds stays there for
                  // onPostExecute.
                  ThrowableExtension.printStackTrace(e);
               }
            }

         } else if (transferType == TransferType.BULK_DATA) {

            // Sends only the packet built from the buffer's length, not the buffer itself, and
            // reads nothing back.
            byte[] data = Apdu.buildControlPacket(buffer.length);
            transfered += owner.mConnection.bulkTransfer(owner.outEndpoint, data, data == null ? 0 : data.length, timeout);

         } else if (transferType == TransferType.CONTROL) {
            // The result is only stored. received stays empty, so control exchanges give no
            // callback.
            transfered = owner.mConnection.controlTransfer(requestType, request, value, index, buffer, buffer != null ? buffer.length : 0,
               timeout);

         }

      }

      @Override
      public void onPostExecute(boolean canceled) {

         Log.i(logTag, "USB Recv=" + received);
         if (received.length() > 0) {
            // Turns the gathered hex back into bytes, for example "0A1B" into {0x0A, 0x1B}.
            byte[] exbuffer = HexUtil.fromHexString(received.toString());
            if (exbuffer != null && listener != null) {
               listener.onData(exbuffer);
            }
         }

      }
   }
}
