/*
 * Sends a request over a shared Bluetooth socket and blocks until a listener thread delivers the
 * reply, then returns a copy of it. The socket and listen thread are static and must be set
 * through their setters before btSocketWriteRead is called. The receiver callback stores the reply
 * and then raises a volatile flag, which the calling thread polls every 100 ms.
 */
package al.core.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.io.OutputStream;

import smit.app.lib.TypeConvert;
import smit.sdk.BTListenThread;

public class BluetoothStaticSocket {

    static {
        System.loadLibrary("smitsdk");
    }

    /**
     * Written last in the callback, so a reader that sees true also sees the recvBytes and
     * recvLength stored just before it.
     */
    private static volatile boolean dataReady = false;
    private static byte[] recvBytes = null;
    private static int recvLength = 0;
    private static BTListenThread.DataListener receiver;

    static {
        receiver = new BTListenThread.DataListener() {
            @Override
            public void onDataReceived(int length, byte[] data) {
                recvBytes = data;
                recvLength = length;
                dataReady = true;
            }
        };
    }

    private static BluetoothSocket socket;
    private static BTListenThread listenThread;

    public static void setBluetoothSocket(BluetoothSocket socket) {
        BluetoothStaticSocket.socket = socket;
    }

    public static boolean isSocketNull() {
        return socket == null;
    }

    public native static byte[] start(byte[] originData);

    public static byte[] btSocketWriteRead(byte[] sendBytes) {
        byte[] bytes = null;
        Log.i("BluetoothStaticSocket", "go into btSocketWriteRead");

        if (sendBytes == null) {
            Log.e("BluetoothStaticSocket", "sendBytes or recvBytes is null");
            // Returns null here.
            return bytes;
        }

        if (!isSocketNull()) {
            try {
                OutputStream outputStream = socket.getOutputStream();
                // The listener is attached before writing, so a fast reply is not lost.
                listenThread.setDataListener(receiver);
                outputStream.write(sendBytes);
                Log.i("BluetoothStaticSocket", "send in btSocketWriteRead: " + TypeConvert.bytesToHexString(sendBytes));

                // poll until the listen thread delivers the response, or ends with the connection
                while (!dataReady) {
                    if (!listenThread.isAlive() && !dataReady) {
                        // A dead listen thread with no data ends the wait; the catch below turns
                        // this into a null result.
                        throw new IOException("connection closed before a reply");
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                // Only recvLength bytes are kept: for example, length 5 in a 1024-byte buffer
                // yields a 5-byte array.
                bytes = new byte[recvLength];
                System.arraycopy(recvBytes, 0, bytes, 0, recvLength);
                Log.i("BluetoothStaticSocket", "recvBytes: " + TypeConvert.bytesToHexString(bytes));
                // Clearing the flag and detaching the listener leaves the shared state ready for
                // the next call.
                dataReady = false;
                listenThread.setDataListener(null);
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        } else {
            Log.e("BluetoothStaticSocket", "bluetoothSocket is null");
        }

        Log.i("BluetoothStaticSocket", "go into btSocketWriteRead end");
        return bytes;
    }

    public static void setBTListenThread(BTListenThread listenThread) {
        BluetoothStaticSocket.listenThread = listenThread;
    }
}
