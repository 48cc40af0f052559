/*
 * First of three screens that connect a water purifier to Wi-Fi. It shows the current network
 * name, and closes itself if Wi-Fi is off, the cloud login is absent or location permission is
 * refused. Next checks the password and hands the name and password to step two. A local broadcast
 * receiver waits for the success action sent by step three, then returns that intent as RESULT_OK
 * to whoever called openForResult.
 */
package com.fenrora.lifetime.smartdevices.devices.waterpurifier;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.smartdevices.R;
import com.fenrora.lifetime.smartdevices.devices.GizCloudUtil;

import io.reactivex.functions.Consumer;

@Route(path = "/smartdevices/connect/WaterPurifierConnectStepOneActivity")
public class WaterPurifierConnectStepOneActivity extends BaseActivity {


    /**
     * Filled from the current connection's SSID; its text, untrimmed, becomes the network name
     * sent onward.
     */
    private TextView wifiNameView;//wifi名
    private EditText wifiPwdView;//wifi密码

    /**
     * Kept so onDestroy can unregister the same receiver that onCreate registered.
     */
    LocalBroadcastManager localBroadcastManager;

    @Override
    @SuppressLint("WifiManagerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartdevices_air_device_connect_step_one);

        wifiNameView = findViewById(R.id.wifi_name);
        wifiPwdView = findViewById(R.id.wifi_pwd);
        ImageView connectIconView =  findViewById(R.id.air_device_connect_icon);
        connectIconView.setImageResource(R.mipmap.water_connect);

        WifiManager wifimanager = (WifiManager) this.getSystemService(
                Context.WIFI_SERVICE);
        // A null WifiManager is handled the same way as Wi-Fi being switched off.
        if (wifimanager != null && wifimanager.isWifiEnabled()) {
            wifiNameView.setText(getCurrentConnectedWifiName());
        } else {
            ToastUtils.showErrorToast("亲，你还没有打开wifi哦！");
            finish();
        }

        if (!GizCloudUtil.getInstance().isLoginGizCloudServer()) {
            ToastUtils.showErrorToast("云服务登录失败，请稍后再试！");
            finish();
        }

        // Once permission is granted, the SSID is read again and replaces the value set above; a
        // refusal shows an error and closes the screen.
        new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    public void accept(Boolean granted) throws Exception {
                        if (!granted) {
                            ToastUtils.showErrorToast("连接设备需要定位权限，请检查是否已授权！");
                            finish();
                        } else {
                            wifiNameView.setText(getCurrentConnectedWifiName());
                        }
                    }
                });

        //注册局部广播
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // This action string must match the one step three broadcasts, or this screen never
        // returns a result.
        localBroadcastManager.registerReceiver(broadcastReceiver,
                new IntentFilter("smartdevices.device.connectSuccess"));
    }


    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are ignored, so the switch never receives null.
            if (null == intent || TextUtils.isEmpty(intent.getAction())) return;
            switch (intent.getAction()) {
                case "smartdevices.device.connectSuccess"://定阅成功
                    // The broadcast intent, with its did and mac extras, becomes the result data
                    // delivered to the caller's onActivityResult.
                    WaterPurifierConnectStepOneActivity.this.setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.next) {
            toNext();
        }
    }

    private void toNext() {
        final String wifiName = wifiNameView.getText().toString();
        // Only the password is trimmed, so a password made only of spaces counts as empty and
        // triggers the confirmation.
        final String wifiPwd = wifiPwdView.getText().toString().trim();
        if (TextUtils.isEmpty(wifiPwd)) {
            final MaterialDialog nullPwdDialog = new MaterialDialog(this)
                    .isTitleShow(false).content("你确定该wifi无密码设置吗？");
            // The first listener slot is null and the second continues with the empty password,
            // then closes the dialog.
            nullPwdDialog.setOnBtnClickL(null, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    toNext(wifiName, wifiPwd);
                    nullPwdDialog.dismiss();
                }
            });
            nullPwdDialog.show();
        } else {
            toNext(wifiName, wifiPwd);
        }
    }


    /**
     * Step two does not use the credentials itself; it forwards them to step three.
     */
    private void toNext(String wifiName, String wifiPwd) {
        WaterPurifierConnectStepTwoActivity.open(this, wifiName, wifiPwd);
    }

    private String getCurrentConnectedWifiName() {
        WifiManager wifiManager = (WifiManager) this.getSystemService(
                Context.WIFI_SERVICE);
        String ssid = "";
        if (wifiManager != null) {

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Every double quote is stripped, so an SSID reported as "HomeNet" with surrounding
            // quotes is shown as HomeNet; the result stays empty when there is no WifiManager.
            ssid = wifiInfo.getSSID().replace("\"", "");
        }
        return ssid;
    }


    /**
     * Starts the flow only for a logged-in user with a bound house id; otherwise it shows a
     * warning, routes to the login or add-building screen and starts nothing. The result goes to
     * this fragment's onActivityResult.
     */
    public static void openForResult(Fragment fragment, int requestCode) {
        if (!Data.isLogin()) {
            ToastUtils.showWarningToast("请先登录！");
            ARouter.getInstance().build("/mine/login").navigation();
            return;
        }
        if (TextUtils.isEmpty(Data.getHouseId())) {

            ToastUtils.showWarningToast("请先绑定房屋！");
            ARouter.getInstance().build("/mine/building/add").navigation();
            return;
        }
        Intent intent = new Intent(fragment.getContext(), WaterPurifierConnectStepOneActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same checks as the fragment version, but the result is delivered to the given activity.
     */
    public static void openForResult(Activity activity, int requestCode) {
        if (!Data.isLogin()) {
            ToastUtils.showWarningToast("请先登录！");
            ARouter.getInstance().build("/mine/login").navigation();
            return;
        }
        if (TextUtils.isEmpty(Data.getHouseId())) {

            ToastUtils.showWarningToast("请先绑定房屋！");
            ARouter.getInstance().build("/mine/building/add").navigation();
            return;
        }
        Intent intent = new Intent(activity, WaterPurifierConnectStepOneActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
