/*
 * Third step: runs network onboarding with the Wi-Fi name and password it was given, while a
 * spinner and a percentage counter show progress. The onboarding callback passes mac and did to
 * subscribe, which looks for a matching device in the SDK's device list. For a match it subscribes
 * to the device, broadcasts the success action with did and mac, and finishes. The counter reaches
 * 100% after 100 seconds and then swaps to the retry UI.
 */
package com.fenrora.lifetime.smartdevices.devices.waterpurifier;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.smartdevices.R;
import com.fenrora.lifetime.smartdevices.devices.GizCloudUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaterPurifierConnectStepThreeActivity extends BaseActivity {

    public static final String EXTRA_WIFI_NAME = "wifiName";
    public static final String EXTRA_WIFI_PWD = "wifiPwd";
    String wifiName, wifiPwd;
    ObjectAnimator searchProgressBarAnimator;
    Timer timer;
    TextView progressTextView, connectResultView;
    Button retryButton;
    /**
     * These hold the mac and did from the last onboarding callback. The retry button repeats the
     * lookup with them, and closes the screen if no mac arrived.
     */
    String airBoxMac, airBoxDid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartdevices_air_device_connect_step_three);
        wifiName = getIntent().getStringExtra(EXTRA_WIFI_NAME);
        wifiPwd = getIntent().getStringExtra(EXTRA_WIFI_PWD);

        TextView promotView = findViewById(R.id.prompt);
        retryButton = findViewById(R.id.retry);
        connectResultView = findViewById(R.id.connect_result);
        progressTextView = findViewById(R.id.connect_progress);
        promotView.setText("提示：初次绑定可能时间较长，搜索到设备后将自行绑定，同时首次绑定必须在同一网内");


        startConnect();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == retryButton) {
            if (TextUtils.isEmpty(airBoxMac)) finish();
            else subscribe(airBoxMac, airBoxDid);
        }
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {
          super.onBackPressed();
    }

    private void startConnect() {
        retryButton.setVisibility(View.GONE);
        startSearchProgressBar();
        connectResultView.setText(R.string.smartdevices_airbox_searching);
        connectResultView.setTextColor(ContextCompat.getColor(this, R.color.text_primary));
        GizCloudUtil.getInstance().onBoardingESPDevice(wifiName, wifiPwd, new GizCloudUtil.DeviceOnBoardingListener() {
            @Override
            public void onDeviceOnBoarding(String mac, String did, boolean success) {
                // The success flag is not read; success is judged only by whether a matching
                // device is in the SDK list.
                subscribe(mac, did);
            }
        });
    }

    /**
     * 配网成功.订阅
     */
    private void subscribe(String mac, String did) {
        // Stored before the lookup so retry can repeat it with the same identifiers.
        airBoxMac = mac;
        airBoxDid = did;
        List<GizWifiDevice> gizWifiDevices = GizWifiSDK.sharedInstance().getDeviceList();
        // An empty device list stops the progress display and offers retry right away.
        if (gizWifiDevices.size() == 0) {
            stopSearchProgressBar();
            showRetryUi();
        }

        for (GizWifiDevice device : gizWifiDevices) {
            // A match on either mac or did is enough; only the first matching device is
            // subscribed.
            if (device.getMacAddress().equals(mac) || device.getDid().equals(did)) {
                device.setSubscribe(true);
                Intent successIntent = new Intent("smartdevices.device.connectSuccess");
                successIntent.putExtra("did", device.getDid());
                successIntent.putExtra("mac", device.getMacAddress());
                // Step one listens for this action, sets its result from this intent and finishes
                // too.
                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(successIntent);
                finish();
                break;
            }
        }
    }

    /**
     * 启动进度条动画
     */
    private void startSearchProgressBar() {
        searchProgressBarAnimator = ObjectAnimator
                .ofFloat(findViewById(R.id.connect_progressbar), "rotation", new float[]{0.0F, 360.0F});
        // One full turn every 2000 ms, repeating until cancelled in stopSearchProgressBar.
        searchProgressBarAnimator.setDuration(2000).setRepeatCount(ValueAnimator.INFINITE);
        searchProgressBarAnimator.start();
        timer = new Timer();
        // Runs at once and then every 2000 ms, adding 2 each tick: the 0 ms tick shows 0%, tick k
        // shows 2k%, and at tick 50 (100 s) progress is 100, so the retry UI appears.
        timer.schedule(new TimerTask() {
            int progress = 0;

            @Override
            public void run() {

                if (progress >= 100) {
                    // Timer threads cannot touch views, so every UI change is posted to the main
                    // thread.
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
                progress += 2;
            }
        }, 0, 2000);
    }

    /**
     * 停止进度条动画
     */
    private void stopSearchProgressBar() {
        // Cancelling the Timer drops its pending ticks; the label is then reset to 0%.
        timer.cancel();
        searchProgressBarAnimator.cancel();
        ((TextView) findViewById(R.id.connect_progress)).setText("0%");
    }

    /**
     * 显示重试按钮
     */
    private void showRetryUi() {
        connectResultView.setText(R.string.smartdevices_airbox_timeout);
        connectResultView.setTextColor(ContextCompat.getColor(this, R.color.ColorFF00));
        retryButton.setVisibility(View.VISIBLE);
    }


    /**
     * Nothing comes back as a result; step one learns the outcome only through the local
     * broadcast.
     */
    public static void open(Context context, String wifiName, String wifiPwd) {
        Intent intent = new Intent(context, WaterPurifierConnectStepThreeActivity.class);
        intent.putExtra(EXTRA_WIFI_NAME, wifiName);
        intent.putExtra(EXTRA_WIFI_PWD, wifiPwd);
        context.startActivity(intent);
    }
}
