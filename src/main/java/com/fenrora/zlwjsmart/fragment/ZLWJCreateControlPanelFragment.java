/*
 * Form for a control-panel scene device. The host passes a bean through setDeviceControlBean, and
 * when the view is created the stored name and any saved key settings are loaded into
 * panelKeyArray. Clicking a key on the panel, or inside the more or number dialog, opens
 * ZLWJCreatePanelKeyActivity with that key's bean. The returned bean replaces the entry at its
 * index. createOrUpdateDeviceControl checks the name, saves the bean, and then saves the collected
 * keys under the id that save returned. setDeviceControlBean must run before the view is created,
 * since initData reads the bean.
 */
package com.fenrora.zlwjsmart.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.ysysmarthome.R;
import com.fenrora.zlwjsmart.activity.ZLWJCreatePanelKeyActivity;
import com.fenrora.zlwjsmart.bean.ZLWJDeviceControlBean;
import com.fenrora.zlwjsmart.bean.ZLWJPanelKeyBean;
import com.fenrora.zlwjsmart.db.ZLWJDbUtil;
import com.fenrora.zlwjsmart.dialog.ZLWJOnPanelKeyClickedListener;
import com.fenrora.zlwjsmart.dialog.ZLWJPanelMoreDialog;
import com.fenrora.zlwjsmart.dialog.ZLWJPanelNumberDialog;

/**
 * 描    述：控制面板
 */

public class ZLWJCreateControlPanelFragment extends ZLWJCreateBaseFragment implements ZLWJOnPanelKeyClickedListener {

    /**
     * Request code that tags launches of the key-setting activity so onActivityResult can pick out
     * their results.
     */
    private static final int REQUEST_CODE_PANEL_KEY_SETTING = 100;

    /**
     * Set only through setDeviceControlBean; initData and createOrUpdateDeviceControl dereference
     * it without a null check.
     */
    ZLWJDeviceControlBean deviceControlBean;

    /**
     * Key settings keyed by key index; each index holds at most one bean, so a newer result for
     * the same key replaces the older one.
     */
    SparseArray<ZLWJPanelKeyBean> panelKeyArray = new SparseArray<>();//视觉引用的数据
    EditText nameEditor;

    /**
     * Both dialogs are created on first use and then reused, with this fragment as their key
     * listener.
     */
    ZLWJPanelMoreDialog moreDialog;
    ZLWJPanelNumberDialog numberDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zlwj_activity_control_panel,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must precede initData, which writes into the name editor that initListener looks up.
        initListener(view);
        initData();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving panelKeyArray unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PANEL_KEY_SETTING:
                    ZLWJPanelKeyBean keyBean = (ZLWJPanelKeyBean) data.getSerializableExtra("panel_key");
                    // The returned bean carries its own key index, so it lands in the slot of the
                    // key that was edited.
                    panelKeyArray.put(keyBean.getKey_index(), keyBean);
                    //更新更多操作对话框的按钮状态图标
                    if (moreDialog != null) {
                        moreDialog.notifyDataSetChanged(panelKeyArray);
                    }

                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.panel_key_more) {//打开更多操作的对话框
            if (moreDialog == null) {
                moreDialog = new ZLWJPanelMoreDialog(getActivity())
                        .setOnPanelKeyClickedListener(this);
            }
            // Refreshed with the current key array on every opening so the dialog reflects
            // settings saved since it was last shown.
            moreDialog.notifyDataSetChanged(panelKeyArray).show();

        } else if (v.getId() == R.id.panel_key_number) {//打开数字键对话框
            if (numberDialog == null) {
                numberDialog = new ZLWJPanelNumberDialog(getActivity())
                        .setOnPanelKeyClickedListener(this);
            }
            numberDialog.show();
        } else if (v.getTag() != null) {
            try {
                int keyIndex = Integer.valueOf((String) v.getTag());
                startToSetPanelKey(keyIndex);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPanelKeyClicked(int keyIndex) {
        // Keys picked in the more or number dialog take the same path as keys clicked on the
        // panel.
        startToSetPanelKey(keyIndex);
    }

    private void startToSetPanelKey(int keyIndex) {
        // Reuses the stored bean for this index, or a fresh bean carrying only the index when the
        // key has not been set yet.
        ZLWJPanelKeyBean keyBean = panelKeyArray.get(keyIndex, new ZLWJPanelKeyBean().setKey_index(keyIndex));
        ZLWJCreatePanelKeyActivity.openForResult(this, keyBean, REQUEST_CODE_PANEL_KEY_SETTING);
    }

    private void initData() {
        // An id equal to Integer.MAX_VALUE skips loading, so the name and keys start empty; any
        // other id loads the stored name and the keys saved under that id.
        if (Integer.MAX_VALUE != deviceControlBean.getId()) {
            SparseArray<ZLWJPanelKeyBean> cacheDataArray = ZLWJDbUtil.getPanelList(getActivity(), deviceControlBean.getId() + "");
            // 场景设备控制器
            nameEditor.setText(deviceControlBean.getName());
            // Copies each saved key into panelKeyArray at its stored index.
            for (int i = 0; i < cacheDataArray.size(); i++) {
                panelKeyArray.put(cacheDataArray.keyAt(i), cacheDataArray.valueAt(i));
            }
        }
    }

    private void initListener(View rootView) {
        // Keeps the name editor for initData and createOrUpdateDeviceControl; every key listed
        // below routes its clicks to onClick.
        nameEditor = (EditText) rootView.findViewById(R.id.control_name);
        rootView.findViewById(R.id.panel_key_power).setOnClickListener(this);
        rootView.findViewById(R.id.panel_key_signal).setOnClickListener(this);
        rootView.findViewById(R.id.panel_key_menu).setOnClickListener(this);
        rootView.findViewById(R.id.panel_key_back).setOnClickListener(this);
        rootView.findViewById(R.id.panel_key_home).setOnClickListener(this);
        rootView.findViewById(R.id.voice_control_up).setOnClickListener(this);
        rootView.findViewById(R.id.voice_control_down).setOnClickListener(this);
        rootView.findViewById(R.id.panel_key_mute).setOnClickListener(this);
        rootView.findViewById(R.id.panel_key_left).setOnClickListener(this);
        rootView.findViewById(R.id.panel_key_top).setOnClickListener(this);
        rootView.findViewById(R.id.panel_key_bottom).setOnClickListener(this);
        rootView.findViewById(R.id.panel_key_right).setOnClickListener(this);
        rootView.findViewById(R.id.panel_key_ensure).setOnClickListener(this);
        rootView.findViewById(R.id.panel_key_more).setOnClickListener(this);
        rootView.findViewById(R.id.panel_key_number).setOnClickListener(this);
    }

    @Override
    public boolean createOrUpdateDeviceControl() {
        boolean result = true;
        String controlName = nameEditor.getText().toString().trim();
        // A name that is empty after trimming shows a warning and returns false without saving
        // anything.
        if(TextUtils.isEmpty(controlName)){
            ToastUtils.showWarningToast("\u8bf7\u8f93\u5165\u63a7\u5236\u540d\u79f0");
            result = false;
        }else{
            // The insert or update must come before saving keys, because the key settings are
            // stored under the id it returns.
            deviceControlBean.setName(controlName);
            // 保存场景设备关联
            int controlId = ZLWJDbUtil.insertOrUpdateDeviceControl(getActivity(), deviceControlBean);
            // 保存按钮设置
            ZLWJDbUtil.savePanelList(getActivity(), controlId, panelKeyArray);
        }

        return result;
    }

    /**
     * Supplies the bean to edit. Null means a new control, built with the controlPanel type, the
     * given room, an empty command and a default icon name. roomId is used only in that case.
     */
    public void setDeviceControlBean(ZLWJDeviceControlBean deviceControlBean,int roomId) {
        if (deviceControlBean == null) {
            deviceControlBean = new ZLWJDeviceControlBean();
            deviceControlBean.setDevice_type("controlPanel");
            deviceControlBean.setRoom_id(roomId);
            deviceControlBean.setCommand("");
            deviceControlBean.setIcon("icon_device15");
        }
        this.deviceControlBean = deviceControlBean;
    }
}
