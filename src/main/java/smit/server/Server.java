/*
 * Holds one DataCallback and forwards each byte array passed to onServerResponse to it, dropping
 * the data while no listener is set.
 */
package smit.server;

import smit.sdk.DataCallback;

public class Server {
    private DataCallback listener;

    public void onServerResponse(byte[] data) {
        if (listener != null) {
            listener.onData(data);
        }
    }

    public void setOnServerListener(DataCallback listener) {
        this.listener = listener;
    }
}
