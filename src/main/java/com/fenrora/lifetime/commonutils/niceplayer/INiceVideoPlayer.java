/*
 * The player operations a controller relies on: NiceVideoPlayer implements them, and
 * NiceVideoPlayerController receives this interface to resume, seek and read state, duration,
 * position and buffering.
 */
package com.fenrora.lifetime.commonutils.niceplayer;

/**
 * 播放器给控制器用的操作和状态。
 */
public interface INiceVideoPlayer {

    /**
     * 从暂停、缓冲暂停、播放完或出错处继续播放
     */
    void restart();

    /**
     * Position in milliseconds; NiceVideoPlayer narrows it to int for MediaPlayer.seekTo.
     */
    void seekTo(long pos);

    boolean isPlaying();

    boolean isPaused();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();
}
