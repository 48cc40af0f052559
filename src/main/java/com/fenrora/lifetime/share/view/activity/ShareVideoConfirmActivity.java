/*
 * Preview step after recording: plays the video from the "FilePath" extra and offers three ways
 * on. The user can go back to the record screen, continue to ShareVideoAddTextActivity with the
 * same path, or leave through a confirmation dialog that routes to the main screen. The header
 * shows the current user's avatar and nickname. Screen changes use zero-duration transitions, and
 * the player is released when the activity is destroyed.
 */
package com.fenrora.lifetime.share.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.niceplayer.NiceVideoPlayer;
import com.fenrora.lifetime.commonutils.niceplayer.NiceVideoPlayerManager;
import com.fenrora.lifetime.commonutils.niceplayer.TxVideoPlayerController;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.share.R;

/**
 * Registers this screen under its route path so it can be opened by path through ARouter.
 */
@Route(path = "/share/ShareVideoConfirmActivity")
public class ShareVideoConfirmActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    private ImageView mUserHeader;
    private TextView mUserName;
    private TextView mRecordCancel;
    private NiceVideoPlayer mShareVideoPlayer;
    private ImageView mRecordReturn;
    private ImageView mRecordConfirm;
    /**
     * Stays null when the extra is absent; both playback and confirm check it with isEmpty before
     * using it.
     */
    private String mFilePath;
    private NormalDialog mNormalDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video_confirm);
        initView();
        initData();
    }

    private void initData() {
        GlideUtil.getInstance().loadUrlHeadImage(mUserHeader, Data.getUser().getUserInfo().getAvatar());
        mUserName.setText(Data.getUser().getUserInfo().getNickName());
        if (getIntent().hasExtra("FilePath")) {
            mFilePath = getIntent().getStringExtra("FilePath");
        }
        // Only playback depends on the path; the exit dialog below is built whether or not a path
        // arrived.
        if (!TextUtils.isEmpty(mFilePath)) {
            mShareVideoPlayer.setUp(mFilePath, null);
            TxVideoPlayerController controller = new TxVideoPlayerController(this);
            mShareVideoPlayer.setController(controller);
            mShareVideoPlayer.start();
            // Half of the player's maximum volume with integer division; a maximum of 15 gives 7.
            mShareVideoPlayer.setVolume(mShareVideoPlayer.getMaxVolume() / 2);
        }

        mNormalDialog = new NormalDialog(this);
        // Exit confirmation: the first button closes the dialog, and the second navigates to the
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
                                ShareVideoConfirmActivity.this.finish();
                                mNormalDialog.dismiss();
                            }
                        });
    }

    private void initView() {
        mUserHeader = findViewById(R.id.user_header);
        mUserName = findViewById(R.id.user_name);
        mRecordCancel = findViewById(R.id.record_cancel);
        mRecordCancel.setOnClickListener(this);
        mShareVideoPlayer = findViewById(R.id.share_video_player);
        mShareVideoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mRecordReturn = findViewById(R.id.record_return);
        mRecordReturn.setOnClickListener(this);
        mRecordConfirm = findViewById(R.id.record_confirm);
        mRecordConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.record_cancel) {
            mNormalDialog.show();
        } else if (id == R.id.record_return) {
            //跳转到录制页面
            Intent intent1 = new Intent(this, ShareVideoRecordActivity.class);
            startActivity(intent1);
            overridePendingTransition(0, 0);
            AppManager.getAppManager().finishActivity();
        } else if (id == R.id.record_confirm) {
            // Passes the path under the same "FilePath" key that ShareVideoAddTextActivity reads;
            // with no path the tap does nothing.
            if (!TextUtils.isEmpty(mFilePath)) {
                Intent intent = new Intent(this, ShareVideoAddTextActivity.class);
                intent.putExtra("FilePath", mFilePath);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing here means this preview is gone from the stack once the user is on the
                // caption screen.
                finish();
            }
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

        // Back leaves only when the shared player manager does not handle it; the record screen is
        // then started before this one finishes.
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
    protected void onDestroy() {
        // Releases the player and clears the field so the null check holds if this runs again.
        if (mShareVideoPlayer != null) {
            mShareVideoPlayer.release();
            mShareVideoPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {

    }
}
