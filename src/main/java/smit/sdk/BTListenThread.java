/*
 * Runs on a thread of its own, blocked in read most of the time, while any other thread may set or
 * clear the listener; the volatile field makes the change visible to the loop on its next chunk.
 */
package smit.sdk;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a Bluetooth socket until it closes and hands each chunk read to the data listener of the
 * moment; chunks that arrive while no listener is set are dropped.
 */
public class BTListenThread extends Thread {

    private final BluetoothSocket socket;
    private volatile DataListener dataListener;

    public BTListenThread(BluetoothSocket socket) {
        this.socket = socket;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            int n;
            while ((n = in.read(buffer)) >= 0) {
                // Read once into a local, so a listener cleared between the null check and the
                // call can't cause a NullPointerException.
                DataListener l = dataListener;
                if (l != null && n > 0) {
                    // A fresh array per chunk, because the next read overwrites the shared buffer
                    // while the listener may still hold the data; a 5-byte read hands on a 5-byte
                    // array.
                    byte[] data = new byte[n];
                    System.arraycopy(buffer, 0, data, 0, n);
                    l.onDataReceived(n, data);
                }
            }
        } catch (IOException e) {
            // A read still blocked when the socket is closed ends here, and so does the thread.
            Log.i("BTListenThread", "socket closed: " + e.getMessage());
        }
    }

    public interface DataListener {
        void onDataReceived(int length, byte[] data);
    }
}
