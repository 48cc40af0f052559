/*
 * Creates or edits one device control. A type radio group picks one of four form fragments. Each
 * fragment gets the control being edited (null when creating) and the room id, and Save asks the
 * shown fragment to store it. When editing, the group is hidden and the control's device type
 * fixes the page; success returns RESULT_OK to the opening fragment.
 */
package com.fenrora.zlwjsmart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.ysysmarthome.R;
import com.fenrora.zlwjsmart.bean.ZLWJDeviceControlBean;
import com.fenrora.zlwjsmart.fragment.ZLWJCreateBaseFragment;
import com.fenrora.zlwjsmart.fragment.ZLWJCreateControlPanelFragment;
import com.fenrora.zlwjsmart.fragment.ZLWJCreateMultiSwitchFragment;
import com.fenrora.zlwjsmart.fragment.ZLWJCreateNormalDeviceControlFragment;
import com.fenrora.zlwjsmart.fragment.ZLWJCreateVideoSurveillanceFragment;

/**
 * 新建或编辑设备控制：普通设备、多路开关、遥控面板、摄像头各有一页；编辑时只显示该控制的类型
 */
public class ZLWJCreateDeviceControlActivity extends BaseActivity {

    public static final String EXTRA_DEVICE_CONTROL = "device_control";
    public static final String EXTRA_ROOM_ID = "room_id";

    /**
     * Null when creating, which is what decides whether the type choice is shown.
     */
    private ZLWJDeviceControlBean deviceControlBean;
    private int roomId;
    private ZLWJCreateBaseFragment currentFragment;

    public static void openForResult(Fragment from, ZLWJDeviceControlBean deviceControlBean, int roomId, int requestCode) {
        Intent intent = new Intent(from.getContext(), ZLWJCreateDeviceControlActivity.class);
        intent.putExtra(EXTRA_DEVICE_CONTROL, deviceControlBean);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zlwj_activity_create_device_control);
        deviceControlBean = (ZLWJDeviceControlBean) getIntent().getSerializableExtra(EXTRA_DEVICE_CONTROL);
        // Falls back to room 0 when the extra is missing.
        roomId = getIntent().getIntExtra(EXTRA_ROOM_ID, 0);
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        RadioGroup typeGroup = findViewById(R.id.control_type_group);
        if (deviceControlBean == null) {
            // The listener is installed only when creating, and the normal page is shown directly
            // because no check change happens at start.
            typeGroup.setOnCheckedChangeListener((group, checkedId) -> showPage(checkedId));
            showPage(R.id.type_normal);
        } else {
            typeGroup.setVisibility(View.GONE);
            switch (deviceControlBean.getDevice_type()) {
                case "multiSwitch":
                    showPage(R.id.type_multi_switch);
                    break;
                case "controlPanel":
                    showPage(R.id.type_control_panel);
                    break;
                case "camera":
                    showPage(R.id.type_camera);
                    break;
                // Any device type not listed above opens the normal device page.
                default:
                    showPage(R.id.type_normal);
                    break;
            }
        }
    }

    /**
     * Each call builds a new fragment with the same bean and room id, so switching type drops
     * whatever was typed on the previous page.
     */
    private void showPage(int typeId) {
        if (typeId == R.id.type_multi_switch) {
            ZLWJCreateMultiSwitchFragment fragment = new ZLWJCreateMultiSwitchFragment();
            fragment.setDeviceControlBean(deviceControlBean, roomId);
            currentFragment = fragment;
        } else if (typeId == R.id.type_control_panel) {
            ZLWJCreateControlPanelFragment fragment = new ZLWJCreateControlPanelFragment();
            fragment.setDeviceControlBean(deviceControlBean, roomId);
            currentFragment = fragment;
        } else if (typeId == R.id.type_camera) {
            ZLWJCreateVideoSurveillanceFragment fragment = new ZLWJCreateVideoSurveillanceFragment();
            fragment.setDeviceControlBean(deviceControlBean, roomId);
            currentFragment = fragment;
        } else {
            ZLWJCreateNormalDeviceControlFragment fragment = new ZLWJCreateNormalDeviceControlFragment();
            fragment.setDeviceControlBean(deviceControlBean, roomId);
            currentFragment = fragment;
        }
        // commitNow attaches the fragment immediately, so currentFragment is in place before Save
        // can be tapped.
        getSupportFragmentManager().beginTransaction().replace(R.id.create_container, currentFragment).commitNow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            // Leaving without setting a result gives the caller RESULT_CANCELED.
            finish();
        } else if (v.getId() == R.id.save) {
            // The screen closes with RESULT_OK only if the fragment reports the control saved;
            // otherwise it stays open.
            if (currentFragment.createOrUpdateDeviceControl()) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
