/*
 * Builds the form for adding or editing a "normal" device control: a name, an icon, and a command
 * taken from one of three database-backed spinners or typed into a custom editor. The caller must
 * pass a bean through setDeviceControlBean before the view is created, because onViewCreated reads
 * it at once. The radio group switches pages, and each page writes its own command type and its
 * last picked command into that shared bean. createOrUpdateDeviceControl then checks the bean and
 * saves it through ZLWJDbUtil.
 */
package com.fenrora.zlwjsmart.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.Spinner;
import com.fenrora.ysysmarthome.R;
import com.fenrora.zlwjsmart.bean.ZLWJControlCommandBean;
import com.fenrora.zlwjsmart.bean.ZLWJDeviceControlBean;
import com.fenrora.zlwjsmart.db.ZLWJDbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通设备添加
 */

public class ZLWJCreateNormalDeviceControlFragment extends ZLWJCreateBaseFragment {

    /**
     * fragment的根layout
     */
    View rootView;

    /********
     * 图标选择
     ****/
    ZLWJCreateDeviceIconSelectLayout iconSelectView;
    //页面上radioGroup
    RadioGroup radioGroup;

    /**
     * 控制名称输入框
     **/
    EditText nameEditor;
    /**
     * 自定义命令输入框
     **/
    EditText customEditor;
    /**
     * Each spinner shows the names of its command list in list order, so a clicked position
     * indexes the matching command bean directly.
     */
    Spinner wirelessSpinner;
    Spinner rlyRelaySpinner;
    Spinner conditionSpinner;

    /**
     * {@link ZLWJDeviceControlBean#getCommand()}
     **/
    String wirelessSelectedCommand;

    /**
     * Last command picked on the relay page. Switching back to this page copies it into the bean
     * again. It stays null until a command is picked or loaded.
     */
    String rlyRelaySelectedCommand;

    /**
     * {@link ZLWJDeviceControlBean#getCommand()}
     **/
    String conditionSelectedCommand;


    /**
     * Filled once by initCommandList for command types "2", "1" and "4". The item listeners and
     * loadInitData look commands up here.
     */
    List<ZLWJControlCommandBean> wirelessCommandList = new ArrayList<>();
    List<ZLWJControlCommandBean> rlyRelayCommandList = new ArrayList<>();
    List<ZLWJControlCommandBean> conditionCommandList = new ArrayList<>();
    /**
     * 由{@link #setDeviceControlBean(ZLWJDeviceControlBean, int)}方法设置
     **/
    ZLWJDeviceControlBean deviceControlBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zlwj_fragment_create_device_control, container, false);
    }

    /**
     * Views must be bound before initCommandList fills the spinners. The lists must be filled
     * before loadInitData searches them for the saved command's name.
     */
    @SuppressLint("RtlHardcoded")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        iconSelectView = view.findViewById(R.id.icon_select_view);
        iconSelectView.init();
        radioGroup = view.findViewById(R.id.radio_group);
        nameEditor = view.findViewById(R.id.control_name);
        customEditor = view.findViewById(R.id.custom_editor);
        wirelessSpinner = view.findViewById(R.id.spinner_wireless);
        rlyRelaySpinner = view.findViewById(R.id.spinner_rly_relay);
        conditionSpinner = view.findViewById(R.id.spinner_condition);
        wirelessSpinner.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rlyRelaySpinner.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        conditionSpinner.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Each change of the checked button swaps the visible page and writes that page's type
        // into the bean, plus its cached command on spinner pages.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switchCommandListPage(checkedId);
            }
        });
        initCommandList();
        loadInitData();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initCommandList() {
        wirelessCommandList.addAll(ZLWJDbUtil.getSynchronizedCommands(getActivity(), "2"));
        rlyRelayCommandList.addAll(ZLWJDbUtil.getSynchronizedCommands(getActivity(), "1"));
        conditionCommandList.addAll(ZLWJDbUtil.getSynchronizedCommands(getActivity(), "4"));
        List<String> wirelessNameList = new ArrayList<>();
        for (ZLWJControlCommandBean commandBean : wirelessCommandList) {
            wirelessNameList.add(commandBean.getName());
        }
        List<String> rlyRelayNameList = new ArrayList<>();
        for (ZLWJControlCommandBean commandBean : rlyRelayCommandList) {
            rlyRelayNameList.add(commandBean.getName());
        }
        List<String> conditionNameList = new ArrayList<>();
        for (ZLWJControlCommandBean commandBean : conditionCommandList) {
            conditionNameList.add(commandBean.getName());
        }
        wirelessSpinner.setItems(wirelessNameList);
        rlyRelaySpinner.setItems(rlyRelayNameList);
        conditionSpinner.setItems(conditionNameList);
        // A click shows the item's name and copies it into the name editor only when that editor
        // is empty, so a typed name is kept. It then caches the command for this page and writes
        // type "2" and the command into the bean. The relay and condition listeners do the same
        // with "1" and "4".
        wirelessSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                wirelessSpinner.setText(wirelessCommandList.get(position).getName());
                // Example: with an empty name box, picking a command named "Light" sets the name
                // to "Light". Picking another command afterwards leaves "Light" in place.
                if (nameEditor.getText().length() == 0) {
                    nameEditor.setText(wirelessCommandList.get(position).getName());
                }
                wirelessSelectedCommand = wirelessCommandList.get(position).getCommand();
                deviceControlBean.setCommand_type("2");
                deviceControlBean.setCommand(wirelessSelectedCommand);
                wirelessSpinner.collapse();
            }
        });
        rlyRelaySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rlyRelaySpinner.setText(rlyRelayCommandList.get(position).getName());
                if (nameEditor.getText().length() == 0) {
                    nameEditor.setText(rlyRelayCommandList.get(position).getName());
                }
                rlyRelaySelectedCommand = rlyRelayCommandList.get(position).getCommand();
                deviceControlBean.setCommand_type("1");
                deviceControlBean.setCommand(rlyRelaySelectedCommand);
                rlyRelaySpinner.collapse();
            }
        });
        conditionSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                conditionSpinner.setText(conditionCommandList.get(position).getName());
                if (nameEditor.getText().length() == 0) {
                    nameEditor.setText(conditionCommandList.get(position).getName());
                }
                conditionSelectedCommand = conditionCommandList.get(position).getCommand();
                deviceControlBean.setCommand_type("4");
                deviceControlBean.setCommand(conditionSelectedCommand);
                conditionSpinner.collapse();
            }
        });
    }

    /**
     * A non-empty name marks an existing control, whose icon, name and page are restored. A new
     * control opens on the wireless page with no command.
     */
    private void loadInitData() {
        if (!TextUtils.isEmpty(deviceControlBean.getName())) {
            if (!TextUtils.isEmpty(deviceControlBean.getIcon())) {
                iconSelectView.setIconPath(deviceControlBean.getIcon());
            }
            nameEditor.setText(deviceControlBean.getName());
            switch (deviceControlBean.getCommand_type()) {
                case "2":
                    // This is cached before switchCommandListPage, which overwrites the bean's
                    // command with the cached value. Set later, the loaded command would be
                    // replaced by null.
                    wirelessSelectedCommand = deviceControlBean.getCommand();
                    ((RadioButton) rootView.findViewById(R.id.wireless)).setChecked(true);
                    switchCommandListPage(R.id.wireless);
                    // Only the display name is looked up, and the first equal command supplies it.
                    // With no match, the spinner text stays unchanged but the command is still
                    // kept.
                    for (ZLWJControlCommandBean commandBean : wirelessCommandList) {
                        if (deviceControlBean.getCommand().equals(commandBean.getCommand())) {
                            wirelessSpinner.setText(commandBean.getName());
                            break;
                        }
                    }
                    break;
                case "1":
                    rlyRelaySelectedCommand = deviceControlBean.getCommand();
                    ((RadioButton) rootView.findViewById(R.id.rly_relay)).setChecked(true);
                    switchCommandListPage(R.id.rly_relay);
                    for (ZLWJControlCommandBean commandBean : rlyRelayCommandList) {
                        if (deviceControlBean.getCommand().equals(commandBean.getCommand())) {
                            rlyRelaySpinner.setText(commandBean.getName());
                            break;
                        }
                    }
                    break;
                case "4":
                    conditionSelectedCommand = deviceControlBean.getCommand();
                    ((RadioButton) rootView.findViewById(R.id.condition)).setChecked(true);
                    switchCommandListPage(R.id.condition);

                    for (ZLWJControlCommandBean commandBean : conditionCommandList) {
                        if (deviceControlBean.getCommand().equals(commandBean.getCommand())) {
                            conditionSpinner.setText(commandBean.getName());
                            break;
                        }
                    }
                    break;
                // The custom page has no cache. Its command goes straight into the editor, and it
                // is read back from there on save.
                case "10":
                    ((RadioButton) rootView.findViewById(R.id.custom)).setChecked(true);
                    switchCommandListPage(R.id.custom);
                    customEditor.setText(deviceControlBean.getCommand());
                    break;
            }
        } else {
            // This also writes type "2" and a null command into the bean.
            switchCommandListPage(R.id.wireless);
        }
    }

    /**
     * @param radioButtonId {@link RadioButton#getId()}
     */
    private void switchCommandListPage(@IdRes int radioButtonId) {
        // Every child is hidden first, so at most the chosen page stays visible.
        // createOrUpdateDeviceControl relies on the custom editor's visibility to tell which page
        // is active.
        LinearLayout linearLayout = rootView.findViewById(R.id.command_list_root);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            linearLayout.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        // Each spinner page restores its own cached command, possibly null. A pick on one spinner
        // page therefore does not survive a switch to another.
        if (R.id.wireless == radioButtonId) {
            wirelessSpinner.setVisibility(View.VISIBLE);
            deviceControlBean.setCommand_type("2");
            deviceControlBean.setCommand(wirelessSelectedCommand);
        } else if (R.id.rly_relay == radioButtonId) {
            rlyRelaySpinner.setVisibility(View.VISIBLE);
            deviceControlBean.setCommand_type("1");
            deviceControlBean.setCommand(rlyRelaySelectedCommand);
        } else if (R.id.condition == radioButtonId) {
            conditionSpinner.setVisibility(View.VISIBLE);
            deviceControlBean.setCommand_type("4");
            deviceControlBean.setCommand(conditionSelectedCommand);
        } else if (R.id.custom == radioButtonId) {
            // Only the type is set here. The bean keeps the previous page's command until
            // createOrUpdateDeviceControl replaces it with the editor text.
            customEditor.setVisibility(View.VISIBLE);
            deviceControlBean.setCommand_type("10");
        }
    }

    /**
     * Checks run in the order command, name, icon, and only the first failure shows a warning and
     * returns false. True comes only after the bean has been written to the database.
     */
    @Override
    public boolean createOrUpdateDeviceControl() {
        String controlName = nameEditor.getText().toString().trim();
        // The name and icon are written into the bean before any check, so a failed save still
        // leaves them there.
        deviceControlBean.setName(controlName);
        deviceControlBean.setIcon(iconSelectView.getIconPath());
        String customCommand;
        // The custom page is detected by the editor's visibility. For it, non-empty text is
        // checked here, and name and icon are checked below as for the other pages.
        if (customEditor.getVisibility() == View.VISIBLE) {
            customCommand = customEditor.getText().toString().trim();
            if (TextUtils.isEmpty(customCommand)) {
                ToastUtils.showWarningToast("请输入自定义内容");
                return false;
            } else {
                deviceControlBean.setCommand(customCommand);
            }
        } else if (TextUtils.isEmpty(deviceControlBean.getCommand())) {
            ToastUtils.showWarningToast("请选择控制命令");
            return false;
        }
        if (TextUtils.isEmpty(deviceControlBean.getName())) {
            ToastUtils.showWarningToast("请输入控制名称");
            return false;
        } else if (TextUtils.isEmpty(iconSelectView.getIconPath())) {
            ToastUtils.showWarningToast("请添加控制图标");
            return false;
        }
        ZLWJDbUtil.insertOrUpdateDeviceControl(getActivity(), deviceControlBean);
        return true;
    }

    /**
     * A null bean means a new control: it gets device type "normal", the given room id and an
     * empty icon. A non-null bean is kept as given, and roomId is unused.
     */
    public void setDeviceControlBean(ZLWJDeviceControlBean deviceControlBean, int roomId) {
        if (deviceControlBean == null) {
            deviceControlBean = new ZLWJDeviceControlBean();
            deviceControlBean.setDevice_type("normal");
            deviceControlBean.setRoom_id(roomId);
            deviceControlBean.setIcon("");
        }
        this.deviceControlBean = deviceControlBean;
    }
}
