/*
 * Offers three ways to add a device to one room. The air cleaner and water purifier choices start
 * their pairing screens for a result. A returned did becomes a pending control bean and is sent to
 * the presenter to bind on the server; only a successful bind saves the bean locally, sets
 * RESULT_OK and shows the success dialog. The host-device choice needs the socket flag from the
 * caller and hands over to the control-creation screen, forwarding that screen's result straight
 * to whoever opened this page.
 */
package com.fenrora.ysysmarthome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.smartdevices.devices.airclean.AirCleanConnectStepOneActivity;
import com.fenrora.lifetime.smartdevices.devices.waterpurifier.WaterPurifierConnectStepOneActivity;
import com.fenrora.ysysmarthome.R;
import com.fenrora.ysysmarthome.contract.AddDeviceEntranceContract;
import com.fenrora.ysysmarthome.presenter.AddDeviceEntrancePresenter;
import com.fenrora.ysysmarthome.view.ConnectSuccessDialog;
import com.fenrora.zlwjsmart.activity.ZLWJCreateDeviceControlActivity;
import com.fenrora.zlwjsmart.bean.ZLWJDeviceControlBean;
import com.fenrora.zlwjsmart.db.ZLWJDbUtil;

/**
 * description：添加设备的入口（对话框样式）：空气净化器、净水器配网后绑定到服务器，或添加主机控制的设备
 */
public class AddDeviceEntranceDialogActivity extends MVPBaseActivity<AddDeviceEntranceContract.IView, AddDeviceEntrancePresenter>
        implements AddDeviceEntranceContract.IView {

    private static final String EXTRA_SOCKET_CONNECT = "isSocketConnect";
    private static final String EXTRA_ROOM_ID = "roomId";

    /**
     * Separate codes let onActivityResult tell which pairing screen answered.
     */
    private static final int REQUEST_CODE_AIR_CLEAN = 2001;
    private static final int REQUEST_CODE_WATER_PURIFIER = 2002;

    /**
     * Room id from the caller, or 0 when the extra is missing; it is copied into every new control
     * bean.
     */
    private int roomId;
    /**
     * Set just before each bind request and read by onBound when the answer arrives, so it always
     * belongs to the most recent request.
     */
    private ZLWJDeviceControlBean pendingControl;

    public static void openForResult(Fragment from, boolean isSocketConnect, int roomId, int requestCode) {
        Intent intent = new Intent(from.getContext(), AddDeviceEntranceDialogActivity.class);
        intent.putExtra(EXTRA_SOCKET_CONNECT, isSocketConnect);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysys_activity_add_device_entrance);
        roomId = getIntent().getIntExtra(EXTRA_ROOM_ID, 0);
        findViewById(R.id.add_air_clean).setOnClickListener(this);
        findViewById(R.id.add_water_purifier).setOnClickListener(this);
        findViewById(R.id.add_host_device).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_air_clean) {
            AirCleanConnectStepOneActivity.openForResult(this, REQUEST_CODE_AIR_CLEAN);
        } else if (id == R.id.add_water_purifier) {
            WaterPurifierConnectStepOneActivity.openForResult(this, REQUEST_CODE_WATER_PURIFIER);
        } else if (id == R.id.add_host_device) {
            // The flag is fixed when the page opens, so a connection made later is not seen here.
            if (!getIntent().getBooleanExtra(EXTRA_SOCKET_CONNECT, false)) {
                ToastUtils.showWarningToast("智慧家服务未连接！");
                return;
            }
            // 新建控制的结果直接交给房间页
            Intent intent = new Intent(this, ZLWJCreateDeviceControlActivity.class);
            intent.putExtra(ZLWJCreateDeviceControlActivity.EXTRA_ROOM_ID, roomId);
            // With FORWARD_RESULT this page gives the result up to its caller, so finishing right
            // away leaves nothing waiting on it.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        } else if (id == R.id.close) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pairing or an empty result creates no pending control and sends nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String did = data.getStringExtra("did");
        if (requestCode == REQUEST_CODE_AIR_CLEAN) {
            String name = data.getStringExtra("name");
            // A missing name falls back to 空气净化器, while the water purifier always uses 净水器.
            pendingControl = newControl("airClean", name == null ? "空气净化器" : name, "icon_device8", did);
            // 涂鸦设备没有 mac，以设备 id 作为 mac
            mPresenter.bindAirCleanerToServer(did, did, pendingControl.getName());
        } else if (requestCode == REQUEST_CODE_WATER_PURIFIER) {
            pendingControl = newControl("waterPurifier", "净水器", "icon_device_default", did);
            mPresenter.bindWaterPurifierToServer(data.getStringExtra("mac"), did, pendingControl.getName());
        }
    }

    private ZLWJDeviceControlBean newControl(String deviceType, String name, String icon, String did) {
        ZLWJDeviceControlBean controlBean = new ZLWJDeviceControlBean();
        controlBean.setRoom_id(roomId);
        controlBean.setName(name);
        controlBean.setIcon(icon);
        controlBean.setCommand(did);
        // The did goes in as the command with an empty command type; the device type string tells
        // the two kinds apart.
        controlBean.setCommand_type("");
        controlBean.setDevice_type(deviceType);
        return controlBean;
    }

    private void onBound(boolean success, String message) {
        if (!success) {
            ToastUtils.showWarningToast(message);
            return;
        }
        // Saved only after the server accepts the bind, so a failed bind leaves no local entry.
        ZLWJDbUtil.saveDeviceByType(this, pendingControl);
        setResult(RESULT_OK);
        new ConnectSuccessDialog(this).show();
    }

    @Override
    public void onAirBoxBoundToServer(boolean success, String message) {
        onBound(success, message);
    }

    @Override
    public void onAirCleanerBoundToServer(boolean success, String message) {
        onBound(success, message);
    }

    @Override
    public void onWaterPurifierToServer(boolean success, String message) {
        onBound(success, message);
    }
}
