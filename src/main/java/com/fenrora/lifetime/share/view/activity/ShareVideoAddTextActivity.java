/*
 * Screen where the user watches a recorded video, types a short caption and publishes both. The
 * video path arrives in the "FilePath" extra and is both played and handed to an uploader whose
 * progress and result callbacks come back to this activity. Publishing trims the caption into mStr
 * and asks the presenter to push the file through that uploader. On success, the returned video
 * URL and mStr go to the presenter's pushVideo. Text and keyboard listeners keep the publish
 * button and the caption editor in step with whether a caption exists.
 */
package com.fenrora.lifetime.share.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.niceplayer.NiceVideoPlayer;
import com.fenrora.lifetime.commonutils.niceplayer.NiceVideoPlayerManager;
import com.fenrora.lifetime.commonutils.niceplayer.TxVideoPlayerController;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.EmojiFilter;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.KeyboardUtils;
import com.fenrora.lifetime.commonutils.util.LogUtils;
import com.fenrora.lifetime.commonutils.util.SoftKeyboardStateHelper;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.contract.ShareVideoPushContract;
import com.fenrora.lifetime.share.presenter.ShareVideopushPresenter;
import com.fenrora.lifetime.share.view.widget.CustomProgressDialog;

/**
 * Serves as its own click, text, keyboard and upload listener, so every callback shares the fields
 * below. Dialog work in the upload success, upload failure and showProgressDialog callbacks is
 * posted through mHandler rather than done inline.
 */
public class ShareVideoAddTextActivity extends MVPBaseActivity<ShareVideoPushContract.IView, ShareVideopushPresenter>
        implements ShareVideoPushContract.IView, View.OnClickListener,
        TextWatcher, SoftKeyboardStateHelper.SoftKeyboardStateListener, PLUploadProgressListener, PLUploadResultListener {
    private ImageView mUserHeader;
    private TextView mUserName;
    private TextView mRecordCancel;
    private TextView mRecordPublish;
    private TextView mAddtextDec;
    private NiceVideoPlayer mShareVideoPlayer;
    private EditText mDecEdit;
    private ImageView mAddtextImg;
    /**
     * Set from the "FilePath" extra; publishing does nothing while it is null or empty.
     */
    private String mFilePath;
    /**
     * Created only after a non-empty path is received, with this activity as both its progress and
     * result listener.
     */
    private PLShortVideoUploader mVideoUploadManager;
    private CustomProgressDialog mProcessingDialog;
    private NormalDialog mNormalDialog;
    /**
     * Caption captured when publish is tapped and read again in onUploadVideoSuccess, so the text
     * sent with the URL is the text present at tap time, not any later edit.
     */
    private String mStr;

    /**
     * Created with the activity, so posted runnables run on the activity's main looper.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video_add_text);
        // initView must run first because initData writes into the views and listeners it looks
        // up.
        initView();
        initData();
    }

    private void initData() {
        // Header shows the current user's avatar and nickname from the shared Data holder.
        GlideUtil.getInstance().loadUrlHeadImage(mUserHeader, Data.getUser().getUserInfo().getAvatar());
        mUserName.setText(Data.getUser().getUserInfo().getNickName());

        if (getIntent().hasExtra("FilePath")) {
            mFilePath = getIntent().getStringExtra("FilePath");
            // An empty path ends initData here, so nothing is played and no uploader or progress
            // dialog is created.
            if (TextUtils.isEmpty(mFilePath)) {
                return;
            }
            mShareVideoPlayer.setUp(mFilePath, null);
            TxVideoPlayerController controller = new TxVideoPlayerController(this);
            mShareVideoPlayer.setController(controller);
            mShareVideoPlayer.start();
            // Starts at half of the player's maximum volume, using integer division; a maximum of
            // 15 gives 7.
            mShareVideoPlayer.setVolume(mShareVideoPlayer.getMaxVolume() / 2);

            PLUploadSetting uploadSetting = new PLUploadSetting();
            // Default upload settings are used; progress and results arrive in onUploadProgress,
            // onUploadVideoSuccess and onUploadVideoFailed below.
            mVideoUploadManager = new PLShortVideoUploader(getApplicationContext(), uploadSetting);
            mVideoUploadManager.setUploadProgressListener(this);
            mVideoUploadManager.setUploadResultListener(this);
            mProcessingDialog = new CustomProgressDialog(this);
            // Cancelling the progress dialog also cancels the upload that is in flight.
            mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mVideoUploadManager.cancelUpload();
                }
            });
        }

        mNormalDialog = new NormalDialog(this);
        // Exit confirmation: the first button only closes the dialog, and the second goes to the
        // main route and finishes this screen.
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
                .dismissAnim(null)
                .setOnBtnClickL(new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        mNormalDialog.dismiss();
                                    }
                                },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                ARouter.getInstance().build("/commonApp/main").navigation();
                                ShareVideoAddTextActivity.this.finish();
                                mNormalDialog.dismiss();
                            }
                        });
    }


    private void initView() {
        mUserHeader = findViewById(R.id.user_header);
        mUserName = findViewById(R.id.user_name);
        mRecordCancel = findViewById(R.id.record_cancel);
        mRecordCancel.setOnClickListener(this);
        mRecordPublish = findViewById(R.id.record_publish);
        mAddtextDec = findViewById(R.id.addtext_dec);
        mRecordPublish.setOnClickListener(this);
        mShareVideoPlayer = findViewById(R.id.share_video_player);

        mDecEdit = findViewById(R.id.dec_edit);
        mAddtextImg = findViewById(R.id.addtext_img);
        mAddtextImg.setOnClickListener(this);
        mDecEdit.addTextChangedListener(this);
        // Filters run in order, so EmojiFilter sees input before the 20-character cap is applied.
        mDecEdit.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(20)});

        // Watches root_layout so that onSoftKeyboardOpened and onSoftKeyboardClosed are called on
        // this activity.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.root_layout));
        softKeyboardStateHelper.addSoftKeyboardStateListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.record_cancel) {
            mNormalDialog.show();
        } else if (id == R.id.record_publish) {
            //上传视频 mStr 是评论
            if (!TextUtils.isEmpty(mFilePath)) {
                // Trimming means a caption of only spaces publishes nothing, even though
                // onTextChanged enabled the button on the untrimmed text; "  " enables it, but
                // mStr becomes "" and the upload is skipped.
                mStr = mDecEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(mStr)) {
                    if (mPresenter != null) {
                        // Only starts the upload. The caption is sent later, together with the
                        // URL, once the uploader reports success.
                        mPresenter.pushQiniu(mVideoUploadManager, mFilePath);
                    }
                }
            }
        } else if (id == R.id.addtext_img) {
            // Reveals the editor, opens the keyboard and puts the cursor at the trimmed length,
            // which is the end unless the text has trailing spaces ("ab " gives 2 of 3).
            mDecEdit.setVisibility(View.VISIBLE);
            KeyboardUtils.showSoftInput(mDecEdit);
            String s = mDecEdit.getText().toString().trim();
            mDecEdit.setSelection(s.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Checks the untrimmed text, so whitespace still counts as a caption for the hint text and
        // the publish button.
        String s = charSequence.toString();
        if (TextUtils.isEmpty(s)) {
            mAddtextDec.setText("添加文字");
            mRecordPublish.setEnabled(false);
        } else {
            mAddtextDec.setText("点击修改文字");
            mRecordPublish.setEnabled(true);
        }


    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {

    }

    @Override
    public void onSoftKeyboardClosed() {
        // The editor is hidden on keyboard close only when it holds nothing but whitespace; a real
        // caption stays visible.
        String trim = mDecEdit.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            mDecEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Zero-duration transition for whatever screen replaces this one.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // If the shared player manager reports that it handled back, the screen stays. Otherwise
        // the record screen is started and this one closes.
        if (!NiceVideoPlayerManager.instance().onBackPressd()) {
            //退出界面 返回到 ShareVideoRecordActivity
            Intent intent = new Intent(this, ShareVideoRecordActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            AppManager.getAppManager().finishActivity();
            super.onBackPressed();
        }
    }

    @Override
    public void onUploadProgress(String key, double percent) {
        // percent is a fraction of the upload; 0.457 gives 45 on the dialog.
        mProcessingDialog.setProgress((int) (100 * percent));
        // Exact comparison with 1.0, so the dialog closes here only on a report of exactly
        // complete; the success callback closes it as well.
        if (1.0 == percent) {
// 上传完成隐藏 loading 动画
            if (mProcessingDialog != null) {
                mProcessingDialog.dismiss();
            }
        }

    }

    @Override
    public void onUploadVideoSuccess(String videoUrl) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProcessingDialog != null) {
                    mProcessingDialog.dismiss();
                }
            }
        });
        if (mPresenter != null) {
            // Hands the uploaded URL and the caption captured at publish time to the presenter.
            mPresenter.pushVideo(videoUrl, mStr, false);
        }

        LogUtils.e("=========上传的视频是111111=======" + videoUrl);
    }

    @Override
    public void onUploadVideoFailed(int errorCode, String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProcessingDialog != null) {
                    mProcessingDialog.dismiss();
                }
                // The error code is concatenated directly in front of the message with no
                // separator.
                ToastUtils.showErrorToast("上传失败:" + errorCode + errorMessage);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops any upload still running before the activity goes away.
        if (mVideoUploadManager != null) {
            mVideoUploadManager.cancelUpload();
        }
        if (mShareVideoPlayer != null) {
            // Releases the player and drops the reference, so the null checks here hold on a
            // repeat call.
            mShareVideoPlayer.release();
            mShareVideoPlayer = null;
        }
        super.onDestroy();
    }
    @Override
    public void showProgressDialog() {
        // Called through the view contract; showing is posted to the main looper via mHandler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProcessingDialog != null) {
                    mProcessingDialog.show();
                }
            }
        });
    }
}
