/*
 * Form for a multi-way switch scene device. It collects a name, a MAC text and one of sixteen road
 * positions, and packs the MAC and road index into a single hex command string.
 * setDeviceControlBean must supply the bean before the view is created. A bean with a name is
 * treated as existing, and its command is unpacked back into the fields.
 * createOrUpdateDeviceControl validates the name and MAC, rebuilds the command and saves the bean.
 */
package com.fenrora.zlwjsmart.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.Spinner;
import com.fenrora.ysysmarthome.R;
import com.fenrora.zlwjsmart.bean.ZLWJDeviceControlBean;
import com.fenrora.zlwjsmart.db.ZLWJDbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：多路开关
 */

public class ZLWJCreateMultiSwitchFragment extends ZLWJCreateBaseFragment {

    /**
     * Labels for the sixteen roads; a position in this list is the road index written into the
     * command.
     */
    List<String> roadList = new ArrayList<>();
    EditText nameEditor;
    EditText macEditor;
    Spinner roadSpinner;
    View rootView;
    ZLWJDeviceControlBean deviceControlBean;
    /**
     * Defaults to 0, matching the first label shown before any pick; it only takes spinner
     * positions or a single hex digit, so it stays within 0 to 15.
     */
    int selectedRoadIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zlwj_fragment_create_multi_switch,container,false);

    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        nameEditor = (EditText) view.findViewById(R.id.control_name);
        macEditor = (EditText) view.findViewById(R.id.mac_address);
        roadSpinner = (Spinner) view.findViewById(R.id.spinner_road);
        roadSpinner.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        roadSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked position becomes the road index written into the next command.
                selectedRoadIndex = position;
                roadSpinner.setText(roadList.get(position));
                roadSpinner.collapse();
            }
        });
        // Must run before loadInitData, which reads labels from roadList.
        initRoadList();
        loadInitData();

        // The base class is called only after the fields and data are set up.
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadInitData() {
        roadSpinner.setText(roadList.get(0));
        // A non-empty name marks a saved control; otherwise the defaults stay in place.
        if(!TextUtils.isEmpty(deviceControlBean.getName())){
            nameEditor.setText(deviceControlBean.getName());
            // Strips the fixed prefix and suffix added by createOrUpdateDeviceControl, leaving the
            // MAC plus four road characters, e.g. "A1B2000A".
            String command = deviceControlBean.getCommand().replace("CDB8B4AB","").replace("020F","");
            // The last character is the road index in hex: "A" gives 10.
            selectedRoadIndex = Integer.valueOf(command.substring(command.length()-1),16);
            // Dropping the four road characters leaves the MAC text, "A1B2" in the example.
            command = command.substring(0,command.length()-4);
            macEditor.setText(command);
            roadSpinner.setText(roadList.get(selectedRoadIndex));

        }

    }

    @Override
    public boolean createOrUpdateDeviceControl() {
        boolean result = true;
        String controlName = nameEditor.getText().toString().trim();
        String mac = macEditor.getText().toString().trim();
        // The name is written to the bean before validation, so the bean carries it even when
        // false is returned.
        deviceControlBean.setName(controlName);
        if (TextUtils.isEmpty(deviceControlBean.getName())) {
            ToastUtils.showWarningToast("\u8bf7\u8f93\u5165\u63a7\u5236\u540d\u79f0");
            result = false;
        } else if (TextUtils.isEmpty(mac)) {
            ToastUtils.showWarningToast("\u8bf7\u9009\u62e9\u63a7\u5236\u547d\u4ee4");
            result = false;
        } else {
            // The road index is a single hex digit after "000", so the road part is always four
            // characters, which loadInitData relies on; e.g. MAC "A1B2" with index 10 gives
            // "CDB8B4ABA1B2000A020F".
            String command = "CDB8B4AB"+mac+"000" + Integer.toHexString(selectedRoadIndex) + "020F";
            deviceControlBean.setCommand(command);
            // 保存场景设备关联
            ZLWJDbUtil.insertOrUpdateDeviceControl(getActivity(), deviceControlBean);
        }
        return result;
    }

    private void initRoadList() {
        roadList.add("\u7b2c\u4e00\u8def");
        roadList.add("\u7b2c\u4e8c\u8def");
        roadList.add("\u7b2c\u4e09\u8def");
        roadList.add("\u7b2c\u56db\u8def");
        roadList.add("\u7b2c\u4e94\u8def");
        roadList.add("\u7b2c\u516d\u8def");
        roadList.add("\u7b2c\u4e03\u8def");
        roadList.add("\u7b2c\u516b\u8def");
        roadList.add("\u7b2c\u4e5d\u8def");
        roadList.add("\u7b2c\u5341\u8def");
        roadList.add("\u7b2c\u5341\u4e00\u8def");
        roadList.add("\u7b2c\u5341\u4e8c\u8def");
        roadList.add("\u7b2c\u5341\u4e09\u8def");
        roadList.add("\u7b2c\u5341\u56db\u8def");
        roadList.add("\u7b2c\u5341\u4e94\u8def");
        roadList.add("\u7b2c\u5341\u516d\u8def");

        // The spinner shows these labels in list order, so each position maps directly to a road
        // index.
        roadSpinner.setItems(roadList);
    }

    /**
     * Supplies the bean to edit; null creates a multiSwitch bean in the given room with a default
     * icon name and no command set.
     */
    public void setDeviceControlBean(ZLWJDeviceControlBean deviceControlBean,int roomId){
        if(deviceControlBean == null){
            deviceControlBean = new ZLWJDeviceControlBean();
            deviceControlBean.setDevice_type("multiSwitch");
            deviceControlBean.setRoom_id(roomId);
            deviceControlBean.setIcon("icon_device14");

        }
        this.deviceControlBean = deviceControlBean;
    }
}
