/*
 * Collects the Wi-Fi name and password for pairing an air purifier, and returns the paired device
 * to whatever launched it. onCreate checks Wi-Fi, the cloud login and the bound house, asks for
 * location permission and registers a local receiver. The next button hands the credentials to
 * step two, which passes them on to step three. This activity stays underneath those steps. When
 * step three broadcasts the connect-success action, the receiver turns that intent, with its "did"
 * and "name" extras, into a RESULT_OK result and closes the screen.
 */
package com.fenrora.lifetime.smartdevices.devices.airclean;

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

import io.reactivex.functions.Consumer;

/**
 * 空气净化器配网界面1 填写网络信息
 */

@Route(path = "/smartdevices/connect/AirCleanConnectStepOneActivity")
public class AirCleanConnectStepOneActivity extends BaseActivity {

    private TextView wifiNameView;
    private EditText wifiPwdView;


    @SuppressLint("WifiManagerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartdevices_air_device_connect_step_one);
        wifiNameView = (TextView) findViewById(R.id.wifi_name);
        wifiPwdView = (EditText) findViewById(R.id.wifi_pwd);
        ImageView connectIconView = (ImageView) findViewById(R.id.air_device_connect_icon);
        connectIconView.setImageResource(R.mipmap.air_clean_connect);

        WifiManager wifimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // finish() only schedules closing, so execution carries on: the later checks, the
        // permission request and the receiver registration still run, and more than one toast can
        // appear.
        if (wifimanager == null || !wifimanager.isWifiEnabled()) {
            ToastUtils.showErrorToast("亲，你还没有打开wifi哦！");
            finish();
        } else {
            String ssid = getCurrentConnectedWifiName();
            wifiNameView.setText(ssid);
        }

        if (!AirCleanUtil.getInstance().isLoginTuyaCloudServer()) {
            ToastUtils.showErrorToast("云服务登录失败，请稍后再试！");
            finish();
        }
        if (TextUtils.isEmpty(Data.getHouseId())) {
            ToastUtils.showWarningToast("请先绑定房屋信息");
            ARouter.getInstance().build("/mine/building/add").navigation();
            finish();
        }

        RxPermissions rxPermissions = new RxPermissions(this);
        // If the permission is granted, the SSID is read again so the label is refreshed after the
        // grant. If it is refused, the screen closes.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (!granted) {
                    ToastUtils.showErrorToast("连接设备需要定位权限，请检查是否已授权！");
                    finish();
                } else {
                    wifiNameView.setText(getCurrentConnectedWifiName());
                }
            }
        });

        //动态注册广播接收器
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // This is reached even when an earlier check has called finish(), so the unregister in
        // onDestroy always has a receiver to remove.
        localBroadcastManager.registerReceiver(broadcastReceiver,
                new IntentFilter("smartdevices.device.connectSuccess"));
    }


    LocalBroadcastManager localBroadcastManager;

    /**
     * Hands step three's success intent back as this activity's result, so the caller finds the
     * device ID under "did" and its name under "name".
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) return;
            switch (intent.getAction()) {
                case "smartdevices.device.connectSuccess":
                    AirCleanConnectStepOneActivity.this.setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消广播注册
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.next) {
            toNext();
        }
    }


    private void toNext() {
        // The SSID comes from the label, which is empty when the Wi-Fi service was unavailable.
        // The password is trimmed, so one made only of spaces counts as no password.
        final String wifiName = wifiNameView.getText().toString();
        final String wifiPwd = wifiPwdView.getText().toString().trim();
        if (TextUtils.isEmpty(wifiPwd)) {
            final MaterialDialog nullPwdDialog = new MaterialDialog(this).isTitleShow(false)
                    .content("你确定该wifi无密码设置吗？");
            // The continue action is attached to the dialog's second button and the first gets no
            // listener. Continuing also dismisses the dialog.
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
     * Goes to the instruction step, not straight to pairing; step two forwards these same two
     * strings to step three.
     */
    private void toNext(String wifiName, String wifiPwd) {
        AirCleanConnectStepTwoActivity.open(this, wifiName, wifiPwd);
    }


    /**
     * Returns an empty string when the Wi-Fi service is unavailable. The SSID is reported wrapped
     * in double quotes, so "\"Home\"" comes back as Home.
     */
    private String getCurrentConnectedWifiName() {
        String ssid = "";
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID().replace("\"", "");//去掉SSID两侧的引号
        }

        return ssid;
    }


    /**
     * 配网
     *
     * @param from
     */
    public static void openForResult(Fragment from, int requestCode) {
        // Login is checked before the house binding, so a logged-out user is sent to login first.
        // The activity starts only when both checks pass, and its result arrives in the fragment's
        // onActivityResult with requestCode.
        if (!Data.isLogin()) {
            ToastUtils.showWarningToast("请先登录！");
            ARouter.getInstance().build("/mine/login").navigation();
        } else if (TextUtils.isEmpty(Data.getHouseId())) {
            ToastUtils.showWarningToast("请先绑定房屋！");
            ARouter.getInstance().build("/mine/building/add").navigation();
        } else {
            Intent intent = new Intent(from.getContext(), AirCleanConnectStepOneActivity.class);
            from.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same gating as the fragment overload, but it launches from the given activity and returns
     * the result to it.
     */
    public static void openForResult(Activity from, int requestCode) {
        if (!Data.isLogin()) {
            ToastUtils.showWarningToast("请先登录！");
            ARouter.getInstance().build("/mine/login").navigation();
        } else if (TextUtils.isEmpty(Data.getHouseId())) {
            ToastUtils.showWarningToast("请先绑定房屋！");
            ARouter.getInstance().build("/mine/building/add").navigation();
        } else {
            Intent intent = new Intent(from, AirCleanConnectStepOneActivity.class);
            from.startActivityForResult(intent, requestCode);
        }
    }
}
