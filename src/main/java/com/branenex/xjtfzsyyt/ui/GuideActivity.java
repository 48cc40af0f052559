/*
 * Splash page with a countdown. onCreate runs the countdown once straight away and asks the
 * presenter for the ad. Each tick updates the skip label and posts itself again one second later,
 * until the count reaches zero. Timeout, skip and no-ad all leave through goMain, and mGone
 * ensures the main page opens only once.
 */
package com.branenex.xjtfzsyyt.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.R;
import com.branenex.xjtfzsyyt.contract.GuideContract;
import com.branenex.xjtfzsyyt.presenter.GuidePresenter;
import com.fenrora.lifetime.commonutils.bean.SplashBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.GlideUtil;

/**
 * 启动页：显示广告，倒计时结束或点"跳过"进入主页；没有广告时直接进入主页。
 */
@Route(path = "/commonApp/guide")
public class GuideActivity extends MVPBaseActivity<GuideContract.View, GuidePresenter> implements GuideContract.View {

    //广告最多显示的秒数
    private static final int SPLASH_SECONDS = 3;

    private ImageView mIvSplash;
    private TextView mTvSkip;
    private final Handler mHandler = new Handler();
    /**
     * Worked example: starting at 3, the label shows 3, 2 and 1 at 0, 1 and 2 seconds, and at 3
     * seconds mSecond is 0, so goMain runs.
     */
    private int mSecond = SPLASH_SECONDS;
    private boolean mGone;

    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            // The check comes before the label update, so the label never shows 0.
            if (mSecond <= 0) {
                goMain();
                return;
            }
            mTvSkip.setText(getString(R.string.guide_skip, mSecond));
            mSecond--;
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mIvSplash = findViewById(R.id.iv_splash);
        mTvSkip = findViewById(R.id.tv_skip);
        mTvSkip.setOnClickListener(this);
        // The first tick runs synchronously, so the first number shows before the ad loads.
        mCountDown.run();
        mPresenter.getSplash();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_skip) {
            goMain();
        }
    }

    @Override
    public void setSplash(SplashBean splash) {
        // With no ad, or after a failed fetch, the page leaves at once instead of waiting out the
        // countdown.
        if (splash == null) {
            goMain();
            return;
        }
        GlideUtil.getInstance().loadUrl(mIvSplash, splash.getImageUrl());
    }

    private void goMain() {
        // Skip, timeout and no-ad can all call this method, and this check lets only the first
        // call open the main page.
        if (mGone) {
            return;
        }
        mGone = true;
        // Removes any pending tick so it cannot call goMain again.
        mHandler.removeCallbacks(mCountDown);
        ARouter.getInstance().build("/commonApp/main").navigation();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes a pending tick so the Runnable does not run after the page is destroyed.
        mHandler.removeCallbacks(mCountDown);
        super.onDestroy();
    }
}
