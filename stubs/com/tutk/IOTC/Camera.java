// Stand-in for the TUTK IOTC SDK's P2P camera: there is no P2P network here, so a connection always fails.
package com.tutk.IOTC;

import java.util.ArrayList;
import java.util.List;

public class Camera {
    /** Session state reported when the camera cannot be reached. */
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;

    public static boolean mIsShow;

    public boolean mEnableDither;
    private final List<IRegisterIOTCListener> listeners = new ArrayList<>();
    private CameraListener cameraListener;

    public static void init() {
    }

    public void registerIOTCListener(IRegisterIOTCListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterIOTCListener(IRegisterIOTCListener listener) {
        listeners.remove(listener);
    }

    /**
     * The listener is kept but never called, so OnSnapshotComplete never fires, unlike in the
     * library after a snapshot.
     */
    public void SetCameraListener(CameraListener listener) {
        cameraListener = listener;
    }

    public void connect(String uid) {
        for (IRegisterIOTCListener listener : new ArrayList<>(listeners)) {
            listener.receiveSessionInfo(this, CONNECTION_STATE_CONNECT_FAILED);
        }
    }

    public void disconnect() {
    }

    public boolean isSessionConnected() {
        return false;
    }

    public boolean isChannelConnected(int avChannel) {
        return false;
    }

    public void start(int avChannel, String viewAccount, String viewPassword) {
    }

    public void sendIOCtrl(int avChannel, int type, byte[] data) {
    }

    public void startShow(int avChannel, boolean receiveAudio, boolean runSoftwareDecode) {
    }

    public void stopShow(int avChannel) {
    }

    public void startListening(int avChannel, boolean recordAudio) {
    }

    public void stopListening(int avChannel) {
    }

    public void startSpeaking(int avChannel) {
    }

    public void stopSpeaking(int avChannel) {
    }
}
