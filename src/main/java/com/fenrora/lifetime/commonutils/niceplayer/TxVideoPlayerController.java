/*
 * Drives a video player's overlay UI: it inflates a layout with a cover image, loading and error
 * panels and a seek bar, then shows or hides them as the player reports numeric state codes.
 * Progress flows both ways through the bar in percent: updateProgress turns the player's position
 * and duration into a 0–100 value, and releasing a drag turns the bar's percent back into a
 * position to seek to. The start and cancel calls for the progress timer are tied to particular
 * state codes and to reset. onStopTrackingTouch and updateProgress dereference the inherited
 * mNiceVideoPlayer, so a player must be attached before they run.
 */
package com.fenrora.lifetime.commonutils.niceplayer;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.util.GlideUtil;

public class TxVideoPlayerController extends NiceVideoPlayerController
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ChangeClarityDialog.OnClarityChangedListener {

    /**
     * Kept only so init can inflate the layout with this context.
     */
    private Context mContext;
    private ImageView mImage;
    private LinearLayout mLoading;
    private LinearLayout mError;

    /**
     * Values written here are percentages, and onStopTrackingTouch reads them back the same way,
     * so the bar is treated as running from 0 to 100.
     */
    private MyseekBar mSeek;

    public TxVideoPlayerController(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // Passing true attaches the inflated views to this controller, which is what lets the
        // findViewById calls below find them, so this must come first.
        LayoutInflater.from(mContext).inflate(R.layout.tx_video_palyer_controller, this, true);
        mImage = ((ImageView) findViewById(R.id.image));
        mLoading = ((LinearLayout) findViewById(R.id.loading));
        mError = ((LinearLayout) findViewById(R.id.error));
        mSeek= ((MyseekBar) findViewById(R.id.seek));
        // Registering here is what routes a finished drag to onStopTrackingTouch and so to a seek.
        mSeek.setOnSeekBarChangeListener(this);
    }

    public ImageView imageView() {
        return  mImage;
    }

    public  void  setLenght( long  len){}

    /**
     * 设置视频封面
     */
    public void setImage(@DrawableRes int resId) {
        mImage.setImageResource(resId);
    }
    /**
     * Loads a remote cover through GlideUtil with a cross-fade, instead of a bundled drawable.
     */
    public void  setImage(String  imageUrl){
        GlideUtil.getInstance().loadUrlCrossFade(mImage,imageUrl);
    }

    @Override
    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        super.setNiceVideoPlayer(niceVideoPlayer);
    }

    @Override
    public void setTitle(String title) {

    }

    // playState is the player's numeric state code
    @Override
    protected void onPlayStateChanged(int playState) {
        // Each code only toggles the views it names, and codes not listed leave the UI unchanged;
        // for example 3 swaps the cover for the seek bar and hides loading, while -1 hides the
        // cover and shows the error panel.
        switch (playState) {
            case 0:
                mSeek.setVisibility(GONE);
                mImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                mSeek.setVisibility(GONE);
                mImage.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.VISIBLE);
                mError.setVisibility(View.GONE);
                break;
            case 2:
                mSeek.setVisibility(GONE);
                mImage.setVisibility(View.VISIBLE);
                // Starts the progress timer; case -1, case 7 and reset are the places that cancel
                // it.
                startUpdateProgressTimer();
                break;
            case 3:
                mSeek.setVisibility(View.VISIBLE);
                mImage.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                break;
            case 4:
                mLoading.setVisibility(View.GONE);
                break;
            case 5:
                mLoading.setVisibility(View.VISIBLE);
                break;
            case 6:
                mLoading.setVisibility(View.VISIBLE);
                break;
            case -1:
                // The loading panel is not touched here, so it keeps whatever visibility an
                // earlier state gave it.
                mImage.setVisibility(GONE);
                cancelUpdateProgressTimer();
                mError.setVisibility(View.VISIBLE);
                break;
            case 7:
                mImage.setVisibility(View.VISIBLE);
                cancelUpdateProgressTimer();
                break;
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        switch (playMode) {
            default:
                break;
        }
    }

    @Override
    protected void reset() {
        // Returns every view to its initial state: the timer is stopped, the bar is zeroed and
        // hidden, the cover is shown, and the loading and error panels are hidden.
        cancelUpdateProgressTimer();
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);
        mSeek.setVisibility(View.GONE);
        mImage.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        if (v == this && !mNiceVideoPlayer.isPlaying() && !mNiceVideoPlayer.isPaused()
                && !mNiceVideoPlayer.isBufferingPlaying() && mNiceVideoPlayer.isBufferingPaused()) {
        }
    }

    // 清晰度切换回调
    @Override
    public void onClarityChanged(int clarityIndex) {
    }

    @Override
    public void onClarityNotChanged() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 从滑动中停止
     * @param seekBar seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A paused player is restarted first, so the seek below lands in a playing state.
        if (mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isPaused()) {
            mNiceVideoPlayer.restart();
        }
        // Example: duration 200000 with progress 40 gives 200000 * 40 / 100f = 80000.
        long position = (long) (mNiceVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        mNiceVideoPlayer.seekTo(position);
        
    }

    @Override
    protected void updateProgress() {
            long position = mNiceVideoPlayer.getCurrentPosition();
            long duration = mNiceVideoPlayer.getDuration();
            int bufferPercentage = mNiceVideoPlayer.getBufferPercentage();
            // The buffer percentage is used as is, on the same 0–100 scale as the main progress.
            mSeek.setSecondaryProgress(bufferPercentage);
            // Position 30000 with duration 120000 gives progress 25. An unknown duration (0) shows 0.
            int progress = duration > 0 ? (int) (100f * position / duration) : 0;
            mSeek.setProgress(progress);
    }

    /**
     * 显示更改进度布局
     *
     * @param newPositionProgress newPositionProgress
     */
    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        long newPosition = (long) (duration * newPositionProgress / 100f);
        // Only the bar's position is updated, to the gesture's percentage.
        mSeek.setProgress(newPositionProgress);
    }

    @Override
    protected void hideChangePosition() {

    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {

    }

    @Override
    protected void hideChangeVolume() {

    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {

    }

    @Override
    protected void hideChangeBrightness() {

    }

}
