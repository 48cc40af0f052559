/*
 * Keeps at most one NiceVideoPlayer active across the app. start() registers a player, which
 * releases the previous one; release() clears the entry only if it still points at that player.
 */
package com.fenrora.lifetime.commonutils.niceplayer;

/**
 * 同一时间只播放一个视频：开始播放的播放器成为当前播放器，之前的那个被释放。
 */
public class NiceVideoPlayerManager {

    /**
     * Created lazily in the synchronized instance(), so concurrent first calls share one manager.
     */
    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    /**
     * Registering the same player again does nothing; a different one releases the old player
     * first.
     */
    void setCurrentNiceVideoPlayer(NiceVideoPlayer videoPlayer) {
        if (mVideoPlayer != videoPlayer) {
            releaseNiceVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    void clear(NiceVideoPlayer videoPlayer) {
        if (mVideoPlayer == videoPlayer) {
            mVideoPlayer = null;
        }
    }

    public void releaseNiceVideoPlayer() {
        if (mVideoPlayer != null) {
            // The field is cleared before release() runs, so the clear() that release() calls back
            // into sees a different player and changes nothing.
            NiceVideoPlayer player = mVideoPlayer;
            mVideoPlayer = null;
            player.release();
        }
    }

    /**
     * 返回键：播放器只在页面内播放，没有全屏或小窗要退出，返回 false 交给页面自己处理。
     */
    public boolean onBackPressd() {
        return false;
    }
}
