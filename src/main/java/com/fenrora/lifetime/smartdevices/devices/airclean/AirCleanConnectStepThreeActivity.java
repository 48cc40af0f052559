/*
 * Pairs an air purifier with the Tuya SDK, using the Wi-Fi name and password passed in as extras.
 * onCreate fetches a pairing token and caches it, then startConnect builds an EZ-mode activator.
 * Meanwhile a spinning icon and a timer-driven percentage show progress. A connect error, a token
 * error or the timer reaching 100 shows the retry button, and retry reuses a cached token. On
 * success, the device ID and name go out in a local broadcast that step one listens for, and this
 * screen closes.
 */
package com.fenrora.lifetime.smartdevices.devices.airclean;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.larksmart7618.sdk.communication.tools.commen.ToastTools;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.view.LoadingDialog;
import com.fenrora.lifetime.smartdevices.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 空气净化器设备配网
 */

public class AirCleanConnectStepThreeActivity extends BaseActivity {

    String wifiName;
    String wifiPwd;
    TextView progressTextView;
    Button retryButton;
    LoadingDialog loadingDialog;

    /**
     * Used both as the activator timeout and to size the progress timer; the timer spans
     * CONNECT_TIME_OUT seconds, so changing it changes both.
     */
    private final int CONNECT_TIME_OUT = 100;
    /**
     * Kept across retries; once a token has been fetched, retry connects without asking for a new
     * one.
     */
    private String onBoardingToken;

    String deviceName, deviceId;//设配信息
    Timer timer; //用于模拟连接进度条
    ObjectAnimator searchProgressBarAnimator; //进度条动画
    TextView connectResultView; //连接结果View


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartdevices_air_device_connect_step_three);
        wifiName = getIntent().getStringExtra(EXTRA_WIFI_NAME);
        wifiPwd = getIntent().getStringExtra(EXTRA_WIFI_PWD);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("设备初始化...");

        retryButton = (Button) findViewById(R.id.retry);
        connectResultView = (TextView) findViewById(R.id.connect_result);
        progressTextView = (TextView) findViewById(R.id.connect_progress);

        TextView doc = (TextView) findViewById(R.id.prompt);
        doc.setText("提示：空气净化器连接需要一定的时间，若连接超时或连接失败，请重置空气净化器设备，再进行连接");

        getOnBoardingTokenThenConnect();

    }


    @Override
    public void onClick(View v) {
        // Both branches amount to what getOnBoardingTokenThenConnect already does, since it checks
        // the cached token itself.
        if (v == retryButton) {
            if (TextUtils.isEmpty(onBoardingToken)) {
                getOnBoardingTokenThenConnect();
            } else {
                startConnect();
            }
        }
        super.onClick(v);
    }


    private void startConnect() {
        // Hidden while an attempt runs; showRetryUi makes it visible again after a failure or
        // timeout.
        retryButton.setVisibility(View.GONE);

        startSearchProgressBar();
        connectResultView.setText(R.string.smartdevices_airbox_searching);
        connectResultView.setTextColor(ContextCompat.getColor(this, R.color.text_primary));

        // A new activator is built on each attempt from the cached token, which is why
        // startConnect is reached only once a token exists.
        ITuyaActivator activator = TuyaActivator.getInstance().newActivator(new ActivatorBuilder()
                .setContext(this)
                .setSsid(wifiName)
                .setPassword(wifiPwd)
                .setActivatorModel(ActivatorModelEnum.TY_EZ)
                .setTimeOut(CONNECT_TIME_OUT)
                .setToken(onBoardingToken)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Log.i("onboarding-error", errorCode + "  " + errorMsg);
                        // Stopping the timer here keeps it from reaching 100 later and showing the
                        // timeout state again over this error.
                        stopSearchProgressBar();
                        showRetryUi();
                        ToastTools.long_Toast(getBaseContext(), "设备连接失败，请检查空气净化器状态，重新尝试！");
                    }

                    @Override
                    public void onActiveSuccess(GwDevResp devResp) {
                        // The SDK reports a gateway ID; the device bean is looked up by it to get
                        // the name and device ID put into the broadcast.
                        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devResp.getGwId());
                        deviceName = deviceBean.getName();
                        deviceId = deviceBean.getDevId();
                        Log.i("onboarding", deviceName + ";  deviceId:" + deviceId + ";  GwId:" + devResp.getGwId());
                        ToastTools.short_Toast(getBaseContext(), "设配连接成功！");

                        //发送成功广播
                        Intent intent = new Intent("smartdevices.device.connectSuccess");
                        intent.putExtra("did", deviceId);
                        intent.putExtra("name", deviceName);
                        LocalBroadcastManager.getInstance(AirCleanConnectStepThreeActivity.this).sendBroadcast(intent);
                        // Closes this screen; step one closes itself when it receives the
                        // broadcast.
                        finish();
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                }));


        activator.start();
    }


    /**
     * 获取ONBOARDING TOKEN
     */
    public void getOnBoardingTokenThenConnect() {
        // Fetches a token only when none is cached; on success it stores the token and connects.
        if (!TextUtils.isEmpty(onBoardingToken)) {
            startConnect();
        } else {
            TuyaActivator.getInstance().getActivatorToken(new ITuyaActivatorGetToken() {
                @Override
                public void onSuccess(String token) {
                    Log.e("getToken", "token received");
                    onBoardingToken = token;
                    startConnect();
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    Log.e("getToken-error", errorCode + "   " + errorMsg);
                    // No progress timer has been started on this path, so only the retry state is
                    // shown and nothing is stopped.
                    showRetryUi();
                    ToastTools.long_Toast(getBaseContext(), "获取配网信息失败，请检查网络后重新尝试！");
                }
            });
        }
    }


    /**
     * stopSearchProgressBar cancels both the animator and the timer created here, so it relies on
     * this method having run first.
     */
    private void startSearchProgressBar() {
        searchProgressBarAnimator = ObjectAnimator.ofFloat(findViewById(R.id.connect_progressbar),
                "rotation", 0f, 360f);
        searchProgressBarAnimator.setDuration(2000).setRepeatCount(ObjectAnimator.INFINITE);
        searchProgressBarAnimator.start();
        //模拟一个进度
        timer = new Timer();
        timer.schedule(new TimerTask() {
            // Counts one per tick from 0; at 100 the simulated progress gives up and shows the
            // retry state.
            int progress = 0;

            @Override
            public void run() {
                if (progress >= 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopSearchProgressBar();
                            showRetryUi();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressTextView.setText(progress + "%");
                        }
                    });
                }
                progress++;
            }
        }, 0, CONNECT_TIME_OUT * 1000 / 100);//理想状态下的时间
    }


    private void stopSearchProgressBar() {
        timer.cancel();
        searchProgressBarAnimator.cancel();
        TextView progressTextView = (TextView) findViewById(R.id.connect_progress);
        // Resets the percentage so a retry starts again from 0%.
        progressTextView.setText("0%");
    }


    private void showRetryUi() {
        // One message serves token failures, connect errors and timeouts. The text colour also
        // switches away from the primary colour used while searching.
        connectResultView.setText(R.string.smartdevices_airbox_timeout);
        connectResultView.setTextColor(ContextCompat.getColor(this, R.color.ColorFF00));
        retryButton.setVisibility(View.VISIBLE);
    }


    /**
     * Same string values as step two's keys, so the extras it forwards are read here.
     */
    public static final String EXTRA_WIFI_NAME = "wifiName";
    public static final String EXTRA_WIFI_PWD = "wifiPwd";

    /**
     * Starts without asking for a result; the outcome reaches step one through the local broadcast
     * instead.
     */
    public static void open(Context context, String wifiName, String wifiPwd) {
        Intent intent = new Intent(context, AirCleanConnectStepThreeActivity.class);
        intent.putExtra(EXTRA_WIFI_NAME, wifiName);
        intent.putExtra(EXTRA_WIFI_PWD, wifiPwd);
        context.startActivity(intent);
    }


}
