/*
 * Records a short video in one or more press-and-hold sections with the Qiniu short-video
 * recorder. It then joins the sections into one file and passes the file's path to the confirm
 * screen. onCreate binds the views first, then sets up the recorder, both dialogs and
 * tap-to-focus; touching the record button begins and ends sections. Recorder callbacks update the
 * progress bar, the delete and next buttons and the focus indicator, mostly by posting to
 * mHandler. Joining starts from the next button or when the recorder reports completion, and a
 * progress dialog stays up until a save callback dismisses it.
 */
package com.fenrora.lifetime.share.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.LogUtils;
import com.fenrora.lifetime.commonutils.util.TimeUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.SectionProgressBar;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.util.Config;
import com.fenrora.lifetime.share.util.RecordSettings;
import com.fenrora.lifetime.share.view.widget.CustomProgressDialog;
import com.fenrora.lifetime.share.view.widget.FocusIndicator;
import com.fenrora.lifetime.share.view.widget.SquareGLSurfaceView;

import java.text.SimpleDateFormat;
import java.util.Locale;

@Route(path = "/share/ShareVideoRecordActivity")
public class ShareVideoRecordActivity extends BaseActivity implements PLRecordStateListener, PLFocusListener,
        View.OnClickListener, PLVideoSaveListener {
    private SquareGLSurfaceView mPreview;
    private TextView mUserName;
    private ImageView mUserHeader;

    private TextView mRecordCancel;
    private TextView mRecordNext;
    private ImageView mRecordDel;

    private View mRecordBtn;
    private SectionProgressBar mRecordProgressbar;
    private LinearLayout mRecordLongRecord;
    private ImageView mRecordSwitchCamera;

    private FocusIndicator mFocusIndicator;
    private PLCameraSetting mCameraSetting;
    private PLShortVideoRecorder mShortVideoRecorder;
    private GestureDetector mGestureDetector;
    /**
     * Top-left position for the focus indicator. It is computed on each tap but applied only when
     * the recorder reports that manual focus started.
     */
    private int mFocusIndicatorX;
    private int mFocusIndicatorY;
    private CustomProgressDialog mProcessingDialog;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the main looper, where view changes are allowed.
     */
    Handler mHandler = new Handler();

    private NormalDialog mNormalDialog;
    private NormalDialog mDelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video_record);
        // initView must run first, because initData reads mUserHeader, mUserName, mPreview and the
        // other views that initView binds.
        initView();
        initData();
    }

    /**
     * Builds both confirm dialogs, fills in the user header, prepares the recorder and wires
     * preview taps to manual focus. mShortVideoRecorder is created here, so this must run before
     * onResume, button touches or any dialog action use it.
     */
    private void initData() {
        mNormalDialog = new NormalDialog(this);
        mNormalDialog.isTitleShow(false)
                .bgColor(Color.parseColor("#FFFFFF"))
                .cornerRadius(10)
                .content("是否退出登记宝物？")
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#000000"))
                .dividerColor(Color.parseColor("#D8D8D8"))
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#3C6DF8"), Color.parseColor("#3C6DF8"))
                .btnPressColor(Color.parseColor("#903C6DF8"))
                .widthScale(0.85f)
                .showAnim(new BounceEnter())
                .dismissAnim(null).setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                mNormalDialog.dismiss();
                            }
                        }, new OnBtnClickL() {
                            // The second button leaves recording: it opens the main route,
                            // finishes this activity and closes the dialog.
                            @Override
                            public void onBtnClick() {
                                ARouter.getInstance().build("/commonApp/main").navigation();
                                finish();
                                mNormalDialog.dismiss();
                            }
                        });

        mDelDialog = new NormalDialog(this);
        mDelDialog.isTitleShow(false)
                .bgColor(Color.parseColor("#FFFFFF"))
                .cornerRadius(10)
                .content("是否删除上一段视频？")
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#000000"))
                .dividerColor(Color.parseColor("#D8D8D8"))
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#3C6DF8"), Color.parseColor("#E9415D"))
                .btnPressColor(Color.parseColor("#903C6DF8"))
                .widthScale(0.85f)
                .showAnim(new BounceEnter())
                .dismissAnim(null).setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                mDelDialog.dismiss();
                            }
                        }, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // On success the recorder reports onSectionDecreased, which
                                // refreshes the progress bar and buttons. On failure only a toast
                                // is shown, and the dialog still closes either way.
                                if (!mShortVideoRecorder.deleteLastSection()) {
                                    ToastUtils.showErrorToast("回删视频段失败");
                                }
                                mDelDialog.dismiss();
                            }
                        });
        GlideUtil.getInstance().loadUrlHeadImage(mUserHeader, Data.getUser().getUserInfo().getAvatar());//头像
        mUserName.setText(Data.getUser().getUserInfo().getNickName());//用户名

        mShortVideoRecorder = new PLShortVideoRecorder();
        mShortVideoRecorder.setRecordStateListener(this);
        mShortVideoRecorder.setFocusListener(this);

        // The preview ratio, preview level, encoding size and bitrate are each picked by index
        // from the RecordSettings tables.
        mCameraSetting = new PLCameraSetting();
        mCameraSetting.setCameraId(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
        mCameraSetting.setCameraPreviewSizeRatio(RecordSettings.PREVIEW_SIZE_RATIO_ARRAY[0]);
        mCameraSetting.setCameraPreviewSizeLevel(RecordSettings.PREVIEW_SIZE_LEVEL_ARRAY[4]);

        PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();

        PLVideoEncodeSetting videoEncodeSetting = new PLVideoEncodeSetting(this);
        videoEncodeSetting.setEncodingSizeLevel(RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[15]);
        videoEncodeSetting.setEncodingBitrate(RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[2]);

        PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();

        PLRecordSetting recordSetting = new PLRecordSetting();
        // 15000 is the same total the progress bar is given below, so a full bar matches the
        // recorder's limit.
        recordSetting.setMaxRecordDuration(15000);
        recordSetting.setVideoCacheDir(Config.VIDEO_STORAGE_DIR);
        // The file name embeds the time at which initData runs, so every join in this activity
        // instance writes to that one path.
        recordSetting.setVideoFilepath(Config.VIDEO_STORAGE_DIR + "/" + "record" + TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.getDefault())) + ".mp4");

        // Binds the recorder to mPreview. The record button stays disabled from onResume until
        // onReady enables it.
        mShortVideoRecorder.prepare(mPreview, mCameraSetting, microphoneSetting,
                videoEncodeSetting, audioEncodeSetting, null, recordSetting);
        // Marks the 2000 point on the bar, the same total at which onSectionCountChanged enables
        // the next button.
        mRecordProgressbar.setFirstPointTime(2000L);
        mRecordProgressbar.setTotalTime(15000L);
        mProcessingDialog = new CustomProgressDialog(this);
        // Cancelling the progress dialog during a join calls cancelConcat, and onSaveVideoCanceled
        // then dismisses the dialog.
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mShortVideoRecorder.cancelConcat();
            }
        });

        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Offsets by half the indicator size so the indicator is centred on the tap. For
                // example, a tap at (300, 400) with a 100×100 indicator gives a top-left of (250,
                // 350). The values are stored here because onManualFocusStart applies them later.
                mFocusIndicatorX = (int) e.getX() - mFocusIndicator.getWidth() / 2;
                mFocusIndicatorY = (int) e.getY() - mFocusIndicator.getHeight() / 2;

                mShortVideoRecorder.manualFocus(mFocusIndicator.getWidth(),
                        mFocusIndicator.getHeight(), (int) e.getX(), (int) e.getY());
                return false;
            }
        });

        mPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                // Consumes every touch so the detector receives the whole down-to-up sequence it
                // needs to recognise a single tap.
                return true;
            }
        });

        // Starts the UI as if there were no sections: delete and the progress bar are hidden, and
        // next is disabled because 0 is below 2000.
        onSectionCountChanged(0, 0);
    }

    private void initView() {
        mUserHeader = (ImageView) findViewById(R.id.user_header);
        mUserName = (TextView) findViewById(R.id.user_name);
        mPreview = (SquareGLSurfaceView) findViewById(R.id.preview);
        mRecordProgressbar = (SectionProgressBar) findViewById(R.id.record_progressbar);


        mRecordCancel = (TextView) findViewById(R.id.record_cancel);
        mRecordCancel.setOnClickListener(this);
        mRecordNext = (TextView) findViewById(R.id.record_next);
        mRecordNext.setOnClickListener(this);
        mRecordSwitchCamera = (ImageView) findViewById(R.id.record_switch_camera);
        mRecordSwitchCamera.setOnClickListener(this);

        mRecordLongRecord = (LinearLayout) findViewById(R.id.record_long_record);
        mRecordBtn = findViewById(R.id.record_img);
        // Holding the button records one section: down begins it and up ends it. If beginSection
        // fails, only a toast is shown, and the later up still calls endSection.
        mRecordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mShortVideoRecorder.beginSection()) {
                            mRecordProgressbar.setVisibility(View.VISIBLE);
                            updateRecordingBtns(true);
                        } else {
                            ToastUtils.showErrorToast("录制失败，请重试");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mShortVideoRecorder.endSection();
                        updateRecordingBtns(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        mRecordDel = (ImageView) findViewById(R.id.record_del);
        mRecordDel.setOnClickListener(this);
        mFocusIndicator = (FocusIndicator) findViewById(R.id.focus_indicator);

    }

    /**
     * While a section records, camera switching is disabled and the record button is marked
     * activated. Passing false undoes both.
     */
    private void updateRecordingBtns(boolean isRecording) {
        mRecordSwitchCamera.setEnabled(!isRecording);
        mRecordBtn.setActivated(isRecording);
    }

    @Override
    public void onReady() {
        // Re-enables the record button that onResume disabled. The change is posted so it runs on
        // the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecordBtn.setEnabled(true);
            }
        });
    }

    @Override
    public void onError(int code) {
        // 4: camera setup failed, 5: microphone setup failed
        if (code == 4) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showErrorToast("摄像头配置错误");
                }
            });
        } else if (code == 5) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showErrorToast("麦克风配置错误");
                }
            });
        }
    }

    @Override
    public void onDurationTooShort() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showErrorToast("该视频段太短了");
            }
        });
    }

    @Override
    public void onRecordStarted() {
        mRecordProgressbar.setCurrentState(SectionProgressBar.State.START);
    }

    @Override
    public void onRecordStopped() {
        mRecordProgressbar.setCurrentState(SectionProgressBar.State.PAUSE);
    }

    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {
        // totalDuration is cumulative, so each break point marks where a section ends on the bar.
        // For example, sections of 3000 and 4000 add points at 3000 and 7000, and since 7000 ≥
        // 2000 the next button is enabled.
        onSectionCountChanged(sectionCount, totalDuration);
        mRecordProgressbar.addBreakPointTime(totalDuration);
        LogUtils.e("=========111onSectionIncreased=========" + "sectionCount:" + sectionCount + "=======" + "totalDuration:" + totalDuration);
    }

    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
        // Mirrors onSectionIncreased: dropping the last point keeps the bar's break points in step
        // with the recorder's sections after a delete.
        onSectionCountChanged(sectionCount, totalDuration);
        mRecordProgressbar.removeLastBreakPoint();
        LogUtils.e("=========222onSectionDecreased=========" + "sectionCount:" + sectionCount + "=======" + "totalDuration:" + totalDuration);
    }

    @Override
    public void onRecordCompleted() {
        // When the recorder reports completion, the sections are joined the same way the next
        // button joins them, with this activity as the save listener.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.show();
                mShortVideoRecorder.concatSections(ShareVideoRecordActivity.this);
            }
        });
    }

    @Override
    public void onManualFocusStart(boolean result) {
        // On success the indicator is moved to the spot computed in onSingleTapUp before focus()
        // runs; otherwise the indicator is cancelled.
        if (result) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFocusIndicator.getLayoutParams();
            lp.leftMargin = mFocusIndicatorX;
            lp.topMargin = mFocusIndicatorY;
            mFocusIndicator.setLayoutParams(lp);
            mFocusIndicator.focus();
        } else {
            mFocusIndicator.focusCancel();
        }
    }

    @Override
    public void onManualFocusStop(boolean result) {
        if (result) {
            mFocusIndicator.focusSuccess();
        } else {
            mFocusIndicator.focusFail();
        }
    }

    @Override
    public void onManualFocusCancel() {
        mFocusIndicator.focusCancel();
    }

    @Override
    public void onAutoFocusStart() {

    }

    @Override
    public void onAutoFocusStop() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.record_cancel) {
            mNormalDialog.show();
        } else if (id == R.id.record_next) {
            // Joins the sections recorded so far. Progress and the outcome arrive through
            // onProgressUpdate and the onSaveVideo callbacks of this activity.
            mProcessingDialog.show();
            mShortVideoRecorder.concatSections(this);
        } else if (id == R.id.record_switch_camera) {
            mShortVideoRecorder.switchCamera();
        } else if (id == R.id.record_del) {
            mDelDialog.show();
        }
    }

    /**
     * Posted so recorder callbacks can call it from any thread. count decides the delete button
     * and progress bar, while totalTime alone decides next. For example, one section of 1500 shows
     * delete but leaves next disabled.
     */
    private void onSectionCountChanged(final int count, final long totalTime) {
        mHandler.post(new Runnable() {
            public void run() {
                mRecordDel.setEnabled(count > 0);
                mRecordDel.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                mRecordProgressbar.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                mRecordNext.setEnabled(totalTime >= 2000L);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stays disabled until onReady reports that the resumed recorder can record.
        mRecordBtn.setEnabled(false);
        mShortVideoRecorder.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the recording state of the buttons so a paused screen never shows recording as
        // active.
        updateRecordingBtns(false);
        mShortVideoRecorder.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder when the activity is destroyed.
        mShortVideoRecorder.destroy();
    }

    @Override
    public void onSaveVideoSuccess(final String filePath) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
                // The joined file's path goes to ShareVideoConfirmActivity under the "FilePath"
                // extra, and the switch plays no transition animation.
                Intent intent = new Intent(ShareVideoRecordActivity.this, ShareVideoConfirmActivity.class);
                intent.putExtra("FilePath", filePath);
                startActivity(intent);
                overridePendingTransition(0, 0);
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    @Override
    public void onSaveVideoFailed(final int errorCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Closes the dialog and shows the recorder's error code in the toast.
                mProcessingDialog.dismiss();
                ToastUtils.showErrorToast("拼接视频段失败: " + errorCode);
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
            }
        });
    }

    @Override
    public void onProgressUpdate(float percentage) {
        // percentage is scaled to a whole percent, and the cast truncates, so 0.375 shows 37.
        mProcessingDialog.setProgress((int) (100 * percentage));
    }
}
