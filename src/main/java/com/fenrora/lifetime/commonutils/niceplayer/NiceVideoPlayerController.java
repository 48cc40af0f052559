/*
 * An overlay view that reacts to the player: NiceVideoPlayer attaches it with setController, hands
 * it the player through setNiceVideoPlayer and forwards every state change to onPlayStateChanged.
 * Subclasses draw the UI for each state and for gesture feedback (position, volume, brightness)
 * and use the one-second loop to refresh progress while playing. reset() is called when the
 * controller is attached and again when the player is released.
 */
package com.fenrora.lifetime.commonutils.niceplayer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 播放器控制器（盖在画面上的一层）：随播放状态改变界面，播放中每秒刷新一次进度。
 * 播放状态：-1 出错，0 空闲，1 准备中，2 准备好，3 播放中，4 暂停，5 缓冲中（播放），
 * 6 缓冲中（暂停），7 播放完。
 */
public abstract class NiceVideoPlayerController extends FrameLayout {

    protected INiceVideoPlayer mNiceVideoPlayer;

    /**
     * Reposts itself on this view's handler every 1000 ms, so it keeps running until
     * cancelUpdateProgressTimer removes it.
     */
    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 1000);
        }
    };

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    /**
     * Called by NiceVideoPlayer.setController right after reset(), before the controller is added
     * to the view tree.
     */
    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public abstract void setTitle(String title);

    /**
     * Receives the player's STATE_ constants through changeState.
     */
    protected abstract void onPlayStateChanged(int playState);

    protected abstract void onPlayModeChanged(int playMode);

    /**
     * 回到初始界面（播放器释放后）
     */
    protected abstract void reset();

    /**
     * Cancelling first guarantees a single loop, even when this is called on every PLAYING state;
     * the first refresh runs at once rather than after a second.
     */
    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        post(mUpdateProgress);
    }

    protected void cancelUpdateProgressTimer() {
        removeCallbacks(mUpdateProgress);
    }

    protected abstract void updateProgress();

    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();
}
