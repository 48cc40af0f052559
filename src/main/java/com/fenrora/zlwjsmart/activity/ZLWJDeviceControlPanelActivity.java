/*
 * Shows the remote panel of one device control and sends a key's stored command through
 * ZLWJSocketService when the key is pressed. onCreate loads the control's keys from ZLWJDbUtil
 * into panelKeyArray, keyed by key index. It wires every tagged view and the more/number buttons
 * anywhere under panel_root, then binds the socket service. Tagged views pass their tag as the key
 * index, while the two dialogs call onPanelKeyClicked with an index of their own; either way the
 * key is looked up and its command sent. The binding is undone in onDestroy.
 */
package com.fenrora.zlwjsmart.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.ysysmarthome.R;
import com.fenrora.zlwjsmart.bean.ZLWJDeviceControlBean;
import com.fenrora.zlwjsmart.bean.ZLWJPanelKeyBean;
import com.fenrora.zlwjsmart.db.ZLWJDbUtil;
import com.fenrora.zlwjsmart.dialog.ZLWJOnPanelKeyClickedListener;
import com.fenrora.zlwjsmart.dialog.ZLWJPanelMoreDialog;
import com.fenrora.zlwjsmart.dialog.ZLWJPanelNumberDialog;
import com.fenrora.zlwjsmart.service.ZLWJSocketService;

/**
 * 遥控面板：按下按键即把该键设置的命令经主机发出
 */
public class ZLWJDeviceControlPanelActivity extends BaseActivity implements ZLWJOnPanelKeyClickedListener {

    private static final String EXTRA_DEVICE_CONTROL = "device_control";

    /**
     * Keys of this panel by key index; an index with no entry is a key that has not been set yet.
     */
    private SparseArray<ZLWJPanelKeyBean> panelKeyArray = new SparseArray<>();
    /**
     * Set when the bind completes and cleared on disconnect, so it is null until
     * onServiceConnected runs; presses before then get the not-connected warning.
     */
    private ZLWJSocketService socketService;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof ZLWJSocketService.MyBinder) {
                socketService = ((ZLWJSocketService.MyBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            socketService = null;
        }
    };

    public static void open(Activity from, ZLWJDeviceControlBean deviceControlBean) {
        Intent intent = new Intent(from, ZLWJDeviceControlPanelActivity.class);
        intent.putExtra(EXTRA_DEVICE_CONTROL, deviceControlBean);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zlwj_activity_device_control_panel);
        ZLWJDeviceControlBean deviceControlBean = (ZLWJDeviceControlBean) getIntent().getSerializableExtra(EXTRA_DEVICE_CONTROL);
        // The control id is passed to the query as text.
        panelKeyArray = ZLWJDbUtil.getPanelList(this, deviceControlBean.getId() + "");
        EditText nameView = findViewById(R.id.control_name);
        nameView.setText(deviceControlBean.getName());
        nameView.setEnabled(false);
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        listenKeys((ViewGroup) findViewById(R.id.panel_root));
        // BIND_AUTO_CREATE creates the service if it is not running; the connection arrives later
        // through serviceConnection, not during this call.
        bindService(new Intent(this, ZLWJSocketService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * Walks the view tree depth first. A view with a tag, or one of the two dialog buttons, gets
     * the click listener and its children are not visited; any other group is searched further.
     */
    private void listenKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getTag() != null || child.getId() == R.id.panel_key_more || child.getId() == R.id.panel_key_number) {
                child.setOnClickListener(this);
            } else if (child instanceof ViewGroup) {
                listenKeys((ViewGroup) child);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        } else if (v.getId() == R.id.panel_key_more) {
            new ZLWJPanelMoreDialog(this).setOnPanelKeyClickedListener(this).notifyDataSetChanged(panelKeyArray).show();
        } else if (v.getId() == R.id.panel_key_number) {
            new ZLWJPanelNumberDialog(this).setOnPanelKeyClickedListener(this).show();
        } else if (v.getTag() != null) {
            // The tag must hold an integer key index; Integer.parseInt throws on any other text.
            onPanelKeyClicked(Integer.parseInt(v.getTag().toString()));
        }
    }

    @Override
    public void onPanelKeyClicked(int keyIndex) {
        // Three checks in order: the key must be set, the socket must be bound and connected, and
        // the boolean from sendMessage then picks the success or failure toast.
        ZLWJPanelKeyBean keyBean = panelKeyArray.get(keyIndex);
        if (keyBean == null) {
            ToastUtils.showWarningToast("该按键还没有设置");
        } else if (socketService == null || !socketService.isSocketConnect()) {
            ToastUtils.showWarningToast("智慧家服务未连接！");
        } else if (socketService.sendMessage(keyBean.getCommand())) {
            ToastUtils.showSuccessToast(keyBean.getName());
        } else {
            ToastUtils.showWarningToast("指令发送失败！");
        }
    }
}
