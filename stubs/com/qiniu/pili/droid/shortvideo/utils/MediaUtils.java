// Stand-in for the Qiniu short-video SDK's media helpers, read through Android's MediaMetadataRetriever.
package com.qiniu.pili.droid.shortvideo.utils;

import android.media.MediaMetadataRetriever;

public class MediaUtils {

    public static long getDurationMs(String path) {
        String duration = extract(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        return duration == null ? 0 : Long.parseLong(duration);
    }

    /**
     * The source metadata the muxer keeps: the video's rotation in degrees.
     */
    public static int getMetadata(String path) {
        String rotation = extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return rotation == null ? 0 : Integer.parseInt(rotation);
    }

    private static String extract(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            Logger.PROCESS.error("MediaUtils", "cannot read " + path + ": " + e.getMessage());
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
