/*
 * Builds the form for adding or editing a camera entry: control name, user name, password, camera
 * uid and icon. The caller sets the bean through setDeviceControlBean before the view is created,
 * because onViewCreated fills the editors from it. The QR button opens ScanActivity, and a result
 * of the expected length fills the uid editor. On save, the uid goes into the bean's command, and
 * the user name and password, joined by a comma, go into its command type before ZLWJDbUtil stores
 * the bean.
 */
package com.fenrora.zlwjsmart.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.scanview.ScanActivity;
import com.fenrora.ysysmarthome.R;
import com.fenrora.zlwjsmart.bean.ZLWJDeviceControlBean;
import com.fenrora.zlwjsmart.db.ZLWJDbUtil;


/**
 * 添加视频监控的fragment
 */

public class ZLWJCreateVideoSurveillanceFragment extends ZLWJCreateBaseFragment {
    /**
     * fragment的根layout
     */
    View rootView;
    /**
     * 控制名称输入框
     **/
    EditText controlNameEditor;
    /**
     * 用户名输入框
     **/
    EditText userNameEditor;
    /**
     * 密码输入框
     **/
    EditText pwdEditor;
    /**
     * 摄像头uid编辑框
     **/
    EditText uidEditor;

    /********
     * 图标选择
     ****/
    ZLWJCreateDeviceIconSelectLayout iconSelectView;

    /**
     * 由{@link #setDeviceControlBean(ZLWJDeviceControlBean, int)}方法设置
     **/
    ZLWJDeviceControlBean deviceControlBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zlwj_fragment_create_video_surveillance, container, false);
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        controlNameEditor = view.findViewById(R.id.control_name);
        userNameEditor = view.findViewById(R.id.user_name);
        pwdEditor = view.findViewById(R.id.password);
        uidEditor = view.findViewById(R.id.uid);
        iconSelectView = view.findViewById(R.id.icon_select_view);
        iconSelectView.init();
        // The fragment handles this click itself in onClick.
        rootView.findViewById(R.id.qr_code).setOnClickListener(this);
        loadInitData();
        super.onViewCreated(view, savedInstanceState);
    }


    private void loadInitData() {
        // Only an existing control, one with a non-empty name, is loaded. A new one leaves every
        // editor empty.
        if (!TextUtils.isEmpty(deviceControlBean.getName())) {
            controlNameEditor.setText(deviceControlBean.getName());
            // The limit of -1 keeps trailing empty strings, so "admin," splits into ["admin", ""]
            // and the password editor gets empty text. "admin,1234" gives user "admin" and
            // password "1234".
            String[] userNameAndPwd = deviceControlBean.getCommand_type().split(",", -1);
            userNameEditor.setText(userNameAndPwd[0]);
            pwdEditor.setText(userNameAndPwd[1]);
            uidEditor.setText(deviceControlBean.getCommand());
            if (!TextUtils.isEmpty(deviceControlBean.getIcon())) {
                iconSelectView.setIconPath(deviceControlBean.getIcon());
            }
        }
    }

    /**
     * 扫码结果写入uid，长度不符合摄像头uid时提示错误
     *
     * @param requestCode 请求码
     * @param resultCode  Activity.RESULT_OK 或者 Activity.RESULT_CANCELED
     * @param data        intent携带"data"
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the request code used in onClick is handled. Cancellations
        // and other requests are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == ScanActivity.Companion.getREQUEST_CODE_OPEN_SCAN_ACTIVITY()) {
            String result = data.getStringExtra("data");
            if (TextUtils.isEmpty(result)) {
                ToastUtils.showErrorToast("扫描信息有误");
            } else if ((result.length() != "XXXXXXXXXXXXXXXXXXXX".length())) {
                ToastUtils.showErrorToast("你扫描的不是一个摄像头");
            } else {
                uidEditor.setText(result);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qr_code) {
            ScanActivity.Companion.openQrScanForResult(this, ScanActivity.Companion.getREQUEST_CODE_OPEN_SCAN_ACTIVITY());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Checks run in the order name, user name, password, uid, icon, and the first empty one shows
     * a warning and returns false. Unlike the normal device form, the bean changes only after
     * every check passes.
     */
    @Override
    public boolean createOrUpdateDeviceControl() {
        String controlName = controlNameEditor.getText().toString().trim();
        // The user name is read from the user name editor and checked for emptiness below.
        String userName = userNameEditor.getText().toString().trim();
        String pwd = pwdEditor.getText().toString().trim();
        String uid = uidEditor.getText().toString().trim();
        boolean result = false;
        if (TextUtils.isEmpty(controlName)) {
            ToastUtils.showWarningToast("请输入控制名称");
        } else if (TextUtils.isEmpty(userName)) {
            ToastUtils.showWarningToast("请输入用户名");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showWarningToast("请输入密码");
        } else if (TextUtils.isEmpty(uid)) {
            ToastUtils.showWarningToast("请输入UID");
        } else if (!TextUtils.isEmpty(iconSelectView.getIconPath())) {
            deviceControlBean.setIcon(iconSelectView.getIconPath());
            deviceControlBean.setName(controlName);
            // Example: user "admin" with password "1234" is stored as command type "admin,1234",
            // which loadInitData splits back into the two editors.
            deviceControlBean.setCommand(uid);
            //用户名和密码以逗号拼接存入command_type
            deviceControlBean.setCommand_type(userName + "," + pwd);
            result = true;
            ZLWJDbUtil.insertOrUpdateDeviceControl(getActivity(), deviceControlBean);
        } else {
            ToastUtils.showWarningToast("请选择控制图标");
        }
        return result;
    }

    /**
     * A null bean starts a new entry with device type "camera" and the given room id, and no icon
     * is preset. A non-null bean is used as given, and roomId is ignored.
     */
    public void setDeviceControlBean(ZLWJDeviceControlBean deviceControlBean, int roomId) {
        if (deviceControlBean == null) {
            deviceControlBean = new ZLWJDeviceControlBean();
            deviceControlBean.setDevice_type("camera");
            deviceControlBean.setRoom_id(roomId);
        }
        this.deviceControlBean = deviceControlBean;
    }
}
