// Stand-in for the Qiniu short-video SDK's recorder: there is no camera engine here, so the camera set-up
// fails, no section is recorded and there is nothing to join.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

public class PLShortVideoRecorder {
    /** Error code of a camera that could not be set up. */
    public static final int ERROR_SETUP_CAMERA_FAILED = 4;
    /** Save error code when there is no recorded section. */
    public static final int ERROR_NO_VIDEO_TRACK = 1;

    private PLRecordStateListener recordStateListener;
    private PLFocusListener focusListener;

    public void setRecordStateListener(PLRecordStateListener listener) {
        recordStateListener = listener;
    }

    public void setFocusListener(PLFocusListener listener) {
        focusListener = listener;
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        Object faceBeautySetting, PLRecordSetting recordSetting) {
    }

    public void resume() {
        if (recordStateListener != null) {
            recordStateListener.onError(ERROR_SETUP_CAMERA_FAILED);
        }
    }

    public void pause() {
    }

    public void destroy() {
    }

    public boolean beginSection() {
        return false;
    }

    public boolean endSection() {
        return false;
    }

    public boolean deleteLastSection() {
        return false;
    }

    public void concatSections(PLVideoSaveListener listener) {
        listener.onSaveVideoFailed(ERROR_NO_VIDEO_TRACK);
    }

    public void cancelConcat() {
    }

    /**
     * Always false here; the Qiniu recorder swaps between the front and back cameras.
     */
    public boolean switchCamera() {
        return false;
    }

    /**
     * Does nothing and never calls the focus listener; the Qiniu recorder focuses the camera at
     * the tapped point.
     */
    public void manualFocus(int indicatorWidth, int indicatorHeight, int focusX, int focusY) {
    }
}
