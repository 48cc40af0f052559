/*
 * Plays one video URL with MediaPlayer rendering onto a TextureView inside a black container, with
 * the controller view stacked above it. start() only builds the player and TextureView; the source
 * is opened in onSurfaceTextureAvailable, because the Surface handed to MediaPlayer is built from
 * that texture. From then on the MediaPlayer listener callbacks drive the state, and every change
 * goes through changeState, which stores mCurrentState and forwards it to the controller.
 * NiceVideoPlayerManager is told on start and release, so at most one instance holds a MediaPlayer
 * at a time.
 */
package com.fenrora.lifetime.commonutils.niceplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

/**
 * 视频播放器：MediaPlayer 画在 TextureView 上，上面盖着控制器。
 * 用法：setUp(地址, 请求头) → setController(控制器) → start()。
 */
public class NiceVideoPlayer extends FrameLayout implements INiceVideoPlayer, TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * The numbering matters: every state from STATE_PREPARED upward means duration and position
     * can be read, which getDuration and getCurrentPosition test with a single >=, and STATE_ERROR
     * sits below zero so it fails that test.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    /**
     * Holds the TextureView at index 0 with the controller above it; its black background fills
     * the bars left when the video is letterboxed.
     */
    private final FrameLayout mContainer;
    private final AudioManager mAudioManager;
    /**
     * Changed through changeState, except in release, which resets it to STATE_IDLE directly and
     * calls the controller's reset() instead of notifying a state.
     */
    private int mCurrentState = STATE_IDLE;
    private MediaPlayer mMediaPlayer;
    private TextureView mTextureView;
    /**
     * Kept after the TextureView is destroyed so a re-attached view can reuse it; also the source
     * of mSurface.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private NiceVideoPlayerController mController;
    private String mUrl;
    private Map<String, String> mHeaders;
    /**
     * Last percent reported by onBufferingUpdate; zeroed by release.
     */
    private int mBufferPercentage;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(0xFF000000);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only stores the source; nothing is opened until start() and the surface arrive, so call this
     * first. restart() reopens with these same values.
     */
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    /**
     * The old controller is removed, the new one is reset and linked to this player before it is
     * added, so it can query the player as soon as callbacks arrive. It draws above the video even
     * if added later, because start() inserts the TextureView at index 0.
     */
    public void setController(NiceVideoPlayerController controller) {
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.reset();
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 从空闲状态开始播放；已在播放或准备中时不做任何事。
     */
    public void start() {
        // Ignored unless idle with no player, so repeated calls while preparing or playing do
        // nothing; after release() both conditions hold again and start() works.
        if (mCurrentState != STATE_IDLE || mMediaPlayer != null) {
            return;
        }
        // Registering releases whichever other player was current before this one.
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mTextureView = new TextureView(getContext());
        // Opening the source waits for onSurfaceTextureAvailable.
        mTextureView.setSurfaceTextureListener(this);
        // Index 0 keeps the video under the controller; CENTER keeps it centred once
        // onVideoSizeChanged shrinks it.
        mContainer.addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void restart() {
        // Paused states resume in place and keep their buffering sense, so BUFFERING_PAUSED
        // becomes BUFFERING_PLAYING rather than PLAYING. Completed or failed playback is reset and
        // reopened from the start with the same source and Surface; every other state is ignored.
        if (mCurrentState == STATE_PAUSED) {
            mMediaPlayer.start();
            changeState(STATE_PLAYING);
        } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
            mMediaPlayer.start();
            changeState(STATE_BUFFERING_PLAYING);
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
            mMediaPlayer.reset();
            openMediaPlayer();
        }
    }

    public void pause() {
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            changeState(STATE_PAUSED);
        } else if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            changeState(STATE_BUFFERING_PAUSED);
        }
    }

    @Override
    public void seekTo(long pos) {
        if (mMediaPlayer != null) {
            // Ignored before start() has created a player.
            mMediaPlayer.seekTo((int) pos);
        }
    }

    public void setVolume(int volume) {
        // Sets the system music stream, not this player; the range is 0 to getMaxVolume(), and
        // flag 0 shows no system volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public int getMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    @Override
    public long getDuration() {
        // Zero before preparation, after release and in STATE_ERROR.
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    /**
     * 释放播放器，回到空闲状态；之后可以再 start()。
     */
    public void release() {
        // The manager is cleared, audio focus dropped, then the player, view, Surface and
        // SurfaceTexture are freed in turn; the controller is reset last, after the state is
        // already STATE_IDLE.
        NiceVideoPlayerManager.instance().clear(this);
        mAudioManager.abandonAudioFocus(null);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTextureView != null) {
            mContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mBufferPercentage = 0;
        mCurrentState = STATE_IDLE;
        setKeepScreenOn(false);
        if (mController != null) {
            mController.reset();
        }
    }

    private void openMediaPlayer() {
        // The screen stays on from opening until onCompletion or release.
        setKeepScreenOn(true);
        // Listeners are set on every open, including the reopening after reset() in restart().
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mMediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(mUrl), mHeaders);
            // The Surface is made once from the stored SurfaceTexture and reused by later
            // reopenings.
            if (mSurface == null) {
                mSurface = new Surface(mSurfaceTexture);
            }
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.prepareAsync();
            // Preparation is asynchronous; onPrepared or onError moves the state on.
            changeState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            LogUtil.e("打开播放器出错", e);
            changeState(STATE_ERROR);
        }
    }

    private void changeState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // First availability opens the player. Later availability means the TextureView was
        // re-attached, so the kept texture is handed back to it and playback continues without
        // reopening.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            openMediaPlayer();
        } else {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // 画面被移走（如列表回收）时保留 SurfaceTexture，重新显示时接着用
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reports PREPARED and then PLAYING so the controller sees both transitions; playback
        // starts on its own.
        changeState(STATE_PREPARED);
        mp.start();
        changeState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // From here restart() replays from the beginning, and the screen may turn off again.
        changeState(STATE_COMPLETED);
        setKeepScreenOn(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.d("播放出错 what=" + what + " extra=" + extra);
        changeState(STATE_ERROR);
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering keeps the paused or playing sense: buffering that starts while paused gives
        // BUFFERING_PAUSED, otherwise BUFFERING_PLAYING, and when it ends each returns to its
        // plain state. A buffering end in any other state changes nothing.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
                changeState(STATE_BUFFERING_PAUSED);
            } else {
                changeState(STATE_BUFFERING_PLAYING);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mCurrentState == STATE_BUFFERING_PLAYING) {
                changeState(STATE_PLAYING);
            } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
                changeState(STATE_PAUSED);
            }
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercentage = percent;
    }

    /**
     * 按视频宽高比在容器里居中显示，不拉伸。
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int videoWidth, int videoHeight) {
        if (mTextureView == null || videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fits inside the view without stretching: a 1080x1920 view and a 1920x1080 video give
        // min(0.5625, 1.78) = 0.5625, so 1080x607, centred by the gravity set in start().
        float scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        ViewGroup.LayoutParams params = mTextureView.getLayoutParams();
        params.width = (int) (videoWidth * scale);
        params.height = (int) (videoHeight * scale);
        mTextureView.setLayoutParams(params);
    }
}
