// Stand-in for the Qiniu short-video SDK's muxer: writes one video and one audio track to an MP4 file
// through Android's MediaMuxer.
package com.qiniu.pili.droid.shortvideo.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.qiniu.pili.droid.shortvideo.utils.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaMuxerWrapper {
    private static final String TAG = "MediaMuxerWrapper";

    private MediaMuxer muxer;
    private int videoTrack = -1;
    private int audioTrack = -1;

    public boolean prepare(String path, MediaFormat videoFormat, MediaFormat audioFormat, int rotation) {
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(rotation);
            videoTrack = muxer.addTrack(videoFormat);
            audioTrack = muxer.addTrack(audioFormat);
            muxer.start();
            return true;
        } catch (IOException | RuntimeException e) {
            Logger.PROCESS.error(TAG, "prepare failed: " + e.getMessage());
            muxer = null;
            return false;
        }
    }

    public int getVideoTrack() {
        return videoTrack;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (muxer != null) {
            muxer.writeSampleData(track, data, info);
        }
    }

    /**
     * True when the file was closed cleanly.
     */
    public boolean stop() {
        if (muxer == null) {
            return false;
        }
        try {
            muxer.stop();
            return true;
        } catch (RuntimeException e) {
            Logger.PROCESS.error(TAG, "stop failed: " + e.getMessage());
            return false;
        } finally {
            muxer.release();
            muxer = null;
        }
    }
}
