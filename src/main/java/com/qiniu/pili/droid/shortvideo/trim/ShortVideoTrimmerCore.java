/*
 * Trims a source video into a new output file, either by copying compressed samples between two
 * timestamps (FAST mode) or by passing the range to a re-encoding trimmer, and also reads frame
 * timestamps and decoded frames from the source. startTrim checks authorization and the range,
 * converts milliseconds to microseconds, and in FAST mode prepares a MediaExtractor and
 * MediaMuxerWrapper. It then copies samples on a background TrimTask thread that reports progress
 * and the result through the shared save listener. cancel either sets a volatile flag that the
 * copy loop polls or forwards to the re-encoding trimmer. getFrameCount scans the video track once
 * and caches key frame and all frame timestamps, which getVideoFrameByIndex reads, so it must run
 * before index lookups.
 */
package com.qiniu.pili.droid.shortvideo.trim;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;

import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.muxer.MediaMuxerWrapper;
import com.qiniu.pili.droid.shortvideo.utils.Logger;
import com.qiniu.pili.droid.shortvideo.utils.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ShortVideoTrimmerCore {
    private String srcPath;
    private String dstPath;
    private Context context;
    private StatsReporter statsReporter;
    private PLShortVideoTrimmer.TrimMode trimMode;
    private PLVideoSaveListener saveListener;
    private ReencodeTrimmer slowTrimmer;
    /**
     * Read once in the constructor and used only to detect a request that covers the whole file.
     */
    private long durationMs;

    /**
     * Sample timestamps in microseconds, filled in scan order by getFrameCount; a list position is
     * the index that getVideoFrameByIndex takes.
     */
    private List<Long> keyFrameTimes = new ArrayList<>();
    private List<Long> frameTimes = new ArrayList<>();

    /**
     * Volatile because cancel writes it on the caller's thread while TrimTask reads it on the copy
     * thread.
     */
    private volatile boolean canceled;

    public ShortVideoTrimmerCore(Context context, String src, String dstPrefix) {
        Logger.TRIM.info("ShortVideoTrimmerCore", "init +");

        PathUtils.init(context);

        statsReporter = StatsReporter.getInstance(context.getApplicationContext());
        statsReporter.setType("trim");

        this.context = context;
        srcPath = src;
        // The output path is built from the prefix by PathUtils, so the written file is not named
        // by dstPrefix alone.
        dstPath = PathUtils.getOutputPath(context, dstPrefix);

        durationMs = MediaUtils.getDurationMs(src);
        Logger.PROCESS.info("ShortVideoTrimmerCore", "src video duration in Ms: " + durationMs);
    }

    /**
     * Synchronized with cancel so cancel sees the trimMode and slowTrimmer set here; in FAST mode
     * this returns as soon as the copy thread starts, and the result arrives later through the
     * listener.
     */
    public synchronized void startTrim(long fromMs, long toMs, PLShortVideoTrimmer.TrimMode mode, PLVideoSaveListener listener) {
        statsReporter.reportStart(context.getApplicationContext());
        if (!LicenseChecker.getInstance().isAuthorized()) {
            Logger.AUTH.log("unauthorized !");
            if (listener != null) {
                listener.onSaveVideoFailed(8);
                statsReporter.reportError(8);
                return;
            }
        }

        if (srcPath == null) {
            Logger.TRIM.error("ShortVideoTrimmerCore", "src file path is null, return now.");
            return;
        }

        saveListener = listener;

        // Example: with durationMs 10000, a request from 0 to 10000 (or from -5 to 12000) reports
        // the source path as the result and writes no file.
        if (fromMs <= 0 && toMs >= durationMs) {
            Logger.TRIM.error("ShortVideoTrimmerCore", "trim range is the whole file, return the original file.");
            if (saveListener != null) {
                saveListener.onSaveVideoSuccess(srcPath);
            }
            return;
        }

        // Extractor and muxer timestamps are in microseconds, so 1500 ms becomes 1500000 us.
        long fromUs = fromMs * 1000;
        long toUs = toMs * 1000;

        trimMode = mode;

        Logger.TRIM.info("ShortVideoTrimmerCore", "except trim from time Us: " + fromUs + " - " + toUs + " mode: " + mode);

        if (mode == PLShortVideoTrimmer.TrimMode.FAST) {
            remuxTrim(fromUs, toUs);
        } else {
            trimByReencode(fromUs, toUs);
        }
    }

    /**
     * The track loop stops once both kinds are seen; a later track of the same kind seen before
     * then replaces the earlier one.
     */
    private void remuxTrim(long fromUs, long toUs) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(srcPath);
        } catch (IOException e) {
            Logger.TRIM.error("ShortVideoTrimmerCore", e.getMessage());
            if (saveListener != null) {
                saveListener.onSaveVideoFailed(0);
            }

            return;
        }

        MediaFormat videoFormat = null;
        MediaFormat audioFormat = null;
        int videoTrack = -1;
        int audioTrack = -1;

        // select both video and audio track
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (format.getString(MediaFormat.KEY_MIME).startsWith("video")) {
                Logger.TRIM.info("ShortVideoTrimmerCore", "got video format: " + format + " track: " + i);
                videoTrack = i;
                videoFormat = format;
            } else if (format.getString(MediaFormat.KEY_MIME).startsWith("audio")) {
                Logger.TRIM.info("ShortVideoTrimmerCore", "got audio format: " + format + " track: " + i);
                audioTrack = i;
                audioFormat = format;
            }
            if (videoFormat != null && audioFormat != null) {
                Logger.TRIM.info("ShortVideoTrimmerCore", "video and audio format got.");
                break;
            }
        }

        // FAST mode needs both a video and an audio track; a file lacking either fails with code
        // 0.
        if (videoTrack == -1 || audioTrack == -1) {
            Logger.TRIM.error("ShortVideoTrimmerCore", "cannot find both video and audio tracks");
            if (saveListener != null) {
                saveListener.onSaveVideoFailed(0);
            }

            return;
        }

        extractor.selectTrack(videoTrack);
        extractor.selectTrack(audioTrack);
        // Seeking to the previous sync sample makes the first copied video sample a key frame that
        // decodes on its own, so the output can start earlier than fromUs.
        extractor.seekTo(fromUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

        MediaMuxerWrapper wrapper = new MediaMuxerWrapper();
        wrapper.prepare(dstPath, videoFormat, audioFormat, MediaUtils.getMetadata(srcPath));

        // Reset here so a cancel from an earlier trim does not stop this one at its first sample.
        canceled = false;

        // The copy runs off the caller's thread; TrimTask owns the extractor and wrapper from here
        // on.
        Thread remuxThread = new Thread(new TrimTask(extractor, wrapper, fromUs, toUs, videoTrack, audioTrack));
        remuxThread.start();
    }

    private void trimByReencode(long fromUs, long toUs) {
        slowTrimmer = new ReencodeTrimmer(context, srcPath, dstPath);
        slowTrimmer.setRange(fromUs, toUs);
        slowTrimmer.save(saveListener);
    }

    /**
     * In FAST mode this only raises the flag; TrimTask sees it before its next sample, deletes the
     * output and calls onSaveVideoCanceled.
     */
    public synchronized void cancel() {
        if (trimMode == PLShortVideoTrimmer.TrimMode.FAST) {
            canceled = true;
        } else {
            if (slowTrimmer != null) {
                slowTrimmer.cancel();
            }
        }
    }

    public void release() {
    }

    /**
     * Returns the cached or freshly scanned count, or -1 when the source cannot be opened or has
     * no video track.
     */
    public int getFrameCount(boolean onlyKey) {
        // already got
        if (onlyKey && !keyFrameTimes.isEmpty()) {
            Logger.TRIM.debug("ShortVideoTrimmerCore", "already got key frame count: " + keyFrameTimes.size());
            return keyFrameTimes.size();
        }

        if (!onlyKey && !frameTimes.isEmpty()) {
            Logger.TRIM.debug("ShortVideoTrimmerCore", "already got frame count: " + frameTimes.size());
            return frameTimes.size();
        }


        // get frame count
        Logger.TRIM.info("ShortVideoTrimmerCore", "calculating video frame count, is requiring key frame: " + onlyKey);
        long startMs = System.currentTimeMillis();

        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(srcPath);
        } catch (IOException e) {
            Logger.TRIM.error("ShortVideoTrimmerCore", e.getMessage());
            return -1;
        }

        int videoTrack = -1;
        // select video track
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (format.getString(MediaFormat.KEY_MIME).startsWith("video")) {
                videoTrack = i;
                break;
            }
        }

        if (videoTrack == -1) {
            Logger.TRIM.error("ShortVideoTrimmerCore", "cannot find video track");
            return -1;
        }

        extractor.selectTrack(videoTrack);

        // The do-while records the current sample before advancing; the loop ends when advance
        // fails or the sample time turns negative at end of stream.
        do {
            if ((extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_SYNC_FRAME) > 0) {
                keyFrameTimes.add(extractor.getSampleTime());
            }
            frameTimes.add(extractor.getSampleTime());
        } while (extractor.advance() && extractor.getSampleTime() >= 0);

        long endMs = System.currentTimeMillis();
        Logger.TRIM.info("ShortVideoTrimmerCore", "frame count: " + frameTimes.size() + " key frame count: " +
                keyFrameTimes.size() + " cost timeMs: " + (endMs - startMs));

        return onlyKey ? keyFrameTimes.size() : frameTimes.size();
    }

    public PLVideoFrame getVideoFrameAtTimeMs(long timeMs, boolean isKeyFrame, int widthHint, int heightHint) {
        long timeUs = timeMs * 1000;
        return decodeVideoFrame(timeUs, isKeyFrame, widthHint, heightHint);
    }

    public PLVideoFrame getVideoFrameByIndex(int index, boolean isKeyFrame, int widthHint, int heightHint) {
        // Indexes the lists built by getFrameCount; an index outside them, or a call before any
        // scan, throws IndexOutOfBoundsException.
        long timeUs = isKeyFrame ? keyFrameTimes.get(index) : frameTimes.get(index);
        return decodeVideoFrame(timeUs, isKeyFrame, widthHint, heightHint);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private PLVideoFrame decodeVideoFrame(long timeUs, boolean isKeyFrame, int widthHint, int heightHint) {
        Logger.TRIM.info("ShortVideoTrimmerCore", "getVideoFrame at in Us: " + timeUs + " is key frame: " + isKeyFrame);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            retriever.setDataSource(srcPath);
            // CLOSEST_SYNC returns the nearest key frame, while CLOSEST returns the nearest frame
            // of any kind.
            int option = isKeyFrame ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST;
            bitmap = retriever.getFrameAtTime(timeUs, option);
        } finally {
            try {
                // Released in finally so the retriever is freed even if getFrameAtTime throws; a
                // failure while releasing is only logged.
                retriever.release();
            } catch (Exception e) {
                Logger.TRIM.warn("ShortVideoTrimmerCore", "retriever release failed: " + e.getMessage());
            }
        }

        PLVideoFrame frame = null;
        if (bitmap != null) {
            PLVideoFrame.DataFormat dataFormat;
            Bitmap.Config config = bitmap.getConfig();
            // Only RGB_565 and ARGB_8888 bitmaps map to a frame format; any other config yields a
            // null frame.
            if (config == Bitmap.Config.RGB_565) {
                dataFormat = PLVideoFrame.DataFormat.RGB_565;
            } else if (config == Bitmap.Config.ARGB_8888) {
                dataFormat = PLVideoFrame.DataFormat.ARGB_8888;
            } else {
                Logger.TRIM.warn("ShortVideoTrimmerCore", config + " config not supported");
                return null;
            }

            // scale bitmap if size set
            if (widthHint != 0 && heightHint != 0) {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, widthHint, heightHint);
            }

            // The buffer holds exactly the bitmap's pixel bytes, for example 160x160 ARGB_8888 at
            // 4 bytes per pixel gives 102400 bytes, and its backing array becomes the frame data.
            ByteBuffer dst = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(dst);

            frame = new PLVideoFrame();
            // The frame carries the requested time, truncated to milliseconds, not the time of the
            // frame the retriever picked.
            frame.setTimestampMs(timeUs / 1000);
            frame.setData(dst.array());
            frame.setDataFormat(dataFormat);
            frame.setIsKeyFrame(isKeyFrame);
            frame.setWidth(bitmap.getWidth());
            frame.setHeight(bitmap.getHeight());
            frame.setRotation(0);
        }
        return frame;
    }

    private class TrimTask implements Runnable {
        private MediaExtractor extractor;
        private MediaMuxerWrapper wrapper;
        private long startUs;
        private long endUs;
        private int videoTrackIndex;
        private int audioTrackIndex;

        public TrimTask(MediaExtractor extractor, MediaMuxerWrapper wrapper,
                        long startUs, long endUs, int videoTrackIndex, int audioTrackIndex) {
            this.extractor = extractor;
            this.wrapper = wrapper;
            this.startUs = startUs;
            this.endUs = endUs;
            this.videoTrackIndex = videoTrackIndex;
            this.audioTrackIndex = audioTrackIndex;
        }

        @Override
        public void run() {
            // Timestamp of the first sample read, which can be before startUs because of the sync
            // seek; -1 marks it as not yet known.
            long actualStartUs = -1;
            // One direct buffer of 2 MiB is reused for every sample read.
            ByteBuffer data = ByteBuffer.allocateDirect(2 * 1024 * 1024);
            try {
            while (true) {
                // Polled once per sample, so cancel takes effect between writes.
                if (canceled) {
                    Logger.PROCESS.info("ShortVideoTrimmerCore", "trim video canceled");
                    extractor.release();
                    wrapper.stop();

                    File file = new File(dstPath);
                    file.delete();

                    if (saveListener != null) {
                        saveListener.onSaveVideoCanceled();
                    }

                    return;
                }

                int size = extractor.readSampleData(data, 0);
                // A negative size means the extractor has no more samples, which ends the copy
                // normally.
                if (size < 0) {
                    Logger.TRIM.info("ShortVideoTrimmerCore", "file eof.");
                    break;
                }

                long dataTimeUs = extractor.getSampleTime();
                if (actualStartUs == -1) {
                    actualStartUs = dataTimeUs;
                }

                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // eliminate the video gap of the start time caused by the keyframe.
                info.presentationTimeUs = dataTimeUs - actualStartUs;
                info.flags = extractor.getSampleFlags();
                info.offset = 0;
                info.size = size;

                // On API 21 and above the position is set back to 0 so the muxer reads the sample
                // from the start of the buffer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    data.position(0);
                }

                // Video and audio samples arrive interleaved; the source track index picks the
                // muxer track to write to.
                boolean isVideo = (extractor.getSampleTrackIndex() == videoTrackIndex);

                int trackIndex = isVideo ? wrapper.getVideoTrack() : wrapper.getAudioTrack();
                wrapper.writeSampleData(trackIndex, data, info);
                if (isVideo && saveListener != null) {
                    // Example: actualStartUs 1500000 and endUs 5000000 give a span of 3500000, so
                    // a video sample at 3250000 (pts 1750000) reports 0.5; samples past endUs
                    // report more than 1.
                    float progress = (info.presentationTimeUs * 1.0f) / (endUs - actualStartUs);
                    saveListener.onProgressUpdate(progress);
                }

                // Advancing before the check means the flag test below looks at the next sample,
                // of either track, while the current one is already written.
                extractor.advance();

                // stop at the first key frame after the end time
                if (dataTimeUs >= endUs && (extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME) > 0) {
                    Logger.TRIM.info("ShortVideoTrimmerCore", "actual trim from time Us: " + actualStartUs + " - " + dataTimeUs);
                    break;
                }
            }
            } catch (Exception e) {
                // Any exception during the copy releases the extractor, stops the muxer and
                // reports failure code 0 to the listener and to the stats reporter.
                Logger.TRIM.error("ShortVideoTrimmerCore", "trim failed: " + e.getMessage());
                extractor.release();
                wrapper.stop();
                if (saveListener != null) {
                    saveListener.onSaveVideoFailed(0);
                    statsReporter.reportError(0);
                }
                return;
            }

            if (saveListener != null) {
                // Full progress is reported before the muxer is stopped, so it can precede a
                // failure report.
                saveListener.onProgressUpdate(1.0f);
            }

            extractor.release();
            // Success depends on the value wrapper.stop returns; only then is the output path
            // handed to the listener.
            if (wrapper.stop()) {
                if (saveListener != null) {
                    saveListener.onSaveVideoSuccess(dstPath);
                }
            } else {
                if (saveListener != null) {
                    saveListener.onSaveVideoFailed(0);
                    statsReporter.reportError(0);
                }
            }
        }
    }
}
