/*
 * Shows one air cleaner's readings, sends its control commands, manages automatic purification
 * rules and unbinds the device. The device id arrives as an extra. loadData reads the device state
 * into airCleanData, and every control tap uses that state to work out the next value to send.
 * Commands report back through onAirCleanCommandExecutedResult, which reloads the state on
 * success. Adding, listing and deleting rules goes through the presenter, and every change to the
 * rules reloads the list.
 */
package com.fenrora.ysysmarthome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.smartdevices.bean.AirCleanDataBean;
import com.fenrora.lifetime.smartdevices.devices.airclean.AirCleanUtil;
import com.fenrora.ysysmarthome.R;
import com.fenrora.ysysmarthome.api.SmartHomeApi;
import com.fenrora.ysysmarthome.bean.AirCleanerAutoConditionBean;
import com.fenrora.ysysmarthome.contract.SmartAutoConditionListContract;
import com.fenrora.ysysmarthome.presenter.SmartAutoConditionListPresenter;

import java.util.List;

/**
 * description：空气净化器详情：读数与控制（经涂鸦云）、自动净化条件、解绑
 */
public class AirCleanDetailActivity extends MVPBaseActivity<SmartAutoConditionListContract.IView, SmartAutoConditionListPresenter>
        implements SmartAutoConditionListContract.IView, AirCleanUtil.AirCleanCommandExecutedListener {

    private static final String EXTRA_DID = "did";

    /**
     * Device id from the intent; every command and read uses it.
     */
    private String did;
    /**
     * Null until the first successful read. A later failed read leaves the old value in place, so
     * toggles still work from the last known state.
     */
    private AirCleanDataBean airCleanData;
    private TextView stateView;
    private LinearLayout ruleListView;

    public static void openForResult(Fragment from, String did, int requestCode) {
        Intent intent = new Intent(from.getContext(), AirCleanDetailActivity.class);
        intent.putExtra(EXTRA_DID, did);
        from.startActivityForResult(intent, requestCode);
    }

    public static void open(Context context, String did) {
        context.startActivity(new Intent(context, AirCleanDetailActivity.class).putExtra(EXTRA_DID, did));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysys_activity_air_clean_detail);
        setTitleName("空气净化器");
        did = getIntent().getStringExtra(EXTRA_DID);
        stateView = findViewById(R.id.air_clean_state);
        ruleListView = findViewById(R.id.rule_list);
        // One listener serves all controls and onClick sorts them by id, so a new control needs
        // its id added here and a branch there.
        for (int id : new int[]{R.id.air_clean_power, R.id.mode_manual, R.id.mode_auto, R.id.mode_quiet, R.id.mode_night,
                R.id.wind_speed_down, R.id.wind_speed_up, R.id.air_clean_anion, R.id.air_clean_child_lock,
                R.id.air_clean_ultraviolet, R.id.air_clean_countdown, R.id.add_rule, R.id.unbind}) {
            findViewById(id).setOnClickListener(this);
        }
        loadData();
        mPresenter.getAutoConditionList();
    }

    private void loadData() {
        // The callback rewrites the state line each time. A failed read shows the offline text
        // with the error code, or with an empty string when the code is null.
        AirCleanUtil.getInstance().getAirCleanDeviceData(did, (bean, success, errorCode) -> {
            if (success && bean != null) {
                airCleanData = bean;
                stateView.setText(getString(R.string.smarthome_air_clean_state, bean.isOpen() ? "开" : "关",
                        bean.getPm25(), bean.getMode().getChineseValue(), bean.getWindSpeed(), bean.getFilterValue()));
            } else {
                stateView.setText(getString(R.string.smarthome_air_clean_offline, errorCode == null ? "" : errorCode));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        AirCleanUtil util = AirCleanUtil.getInstance();
        // With no data yet the device counts as off and the wind speed as 1, so power sends on and
        // the speed buttons start from 1.
        boolean open = airCleanData != null && airCleanData.isOpen();
        int windSpeed = airCleanData == null ? 1 : airCleanData.getWindSpeed();
        if (id == R.id.air_clean_power) {
            util.openOrCloseAirCleanDevice(did, !open, this);
        } else if (id == R.id.mode_manual) {
            util.setMode(did, AirCleanUtil.AirCleanMode.MANUAL, this);
        } else if (id == R.id.mode_auto) {
            util.setMode(did, AirCleanUtil.AirCleanMode.AUTO, this);
        } else if (id == R.id.mode_quiet) {
            util.setMode(did, AirCleanUtil.AirCleanMode.QUIET, this);
        } else if (id == R.id.mode_night) {
            util.setMode(did, AirCleanUtil.AirCleanMode.NIGHT, this);
        } else if (id == R.id.wind_speed_down) {
            // Example: from speed 3 it sends 2, and from speed 1 it sends max(1, 0) = 1 again.
            util.setWindSpeed(did, Math.max(1, windSpeed - 1), this);
        } else if (id == R.id.wind_speed_up) {
            util.setWindSpeed(did, windSpeed + 1, this);
        } else if (id == R.id.air_clean_anion) {
            // Each toggle sends the opposite of the last known value, or true when nothing is
            // known yet.
            util.setAnion(did, airCleanData == null || !airCleanData.isAnion(), this);
        } else if (id == R.id.air_clean_child_lock) {
            util.setChildLock(did, airCleanData == null || !airCleanData.isChildLock(), this);
        } else if (id == R.id.air_clean_ultraviolet) {
            util.setUltraviolet(did, airCleanData == null || !airCleanData.isUltraviolet(), this);
        } else if (id == R.id.air_clean_countdown) {
            util.setTimeCountDown(did, 1, this);
        } else if (id == R.id.add_rule) {
            addRule();
        } else if (id == R.id.unbind) {
            unbind();
        }
    }

    private void addRule() {
        String pm = ((EditText) findViewById(R.id.rule_pm)).getText().toString().trim();
        String time = ((EditText) findViewById(R.id.rule_time)).getText().toString().trim();
        if (TextUtils.isEmpty(pm) || TextUtils.isEmpty(time)) {
            ToastUtils.showWarningToast("请填写 PM2.5 和执行时间");
            return;
        }
        // Any choice other than the below button, including no choice at all, counts as above.
        boolean above = ((RadioGroup) findViewById(R.id.rule_order)).getCheckedRadioButtonId() != R.id.rule_below;
        // Every rule uses auto mode and the fixed list "1,2,3,4,5,6,7"; the PM value and the time
        // are sent as typed, after trimming.
        mPresenter.setAirCleanerAutoCondition(above ? ">" : "<", pm, AirCleanUtil.AirCleanMode.AUTO.getValue(), "1,2,3,4,5,6,7", time);
    }

    private void unbind() {
        // Sends the logged-in user's id. Success sets RESULT_OK and closes the page; failure shows
        // the server message and keeps the page open.
        SmartHomeApi.instance().unbindAirCleaner(Data.getUserId()).subscribe(new SimpleSubscriber<String>() {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showWarningToast(ex.getMsg());
            }

            @Override
            public void onNext(String s) {
                ToastUtils.showSuccessToast("解绑成功！");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onAirCleanCommandExecutedResult(boolean success, String errorCode) {
        if (success) {
            ToastUtils.showSuccessToast("操作成功！");
            // Reloads so that the state line and airCleanData match the device after the command.
            loadData();
        } else {
            ToastUtils.showWarningToast("操作失败：" + errorCode);
        }
    }

    @Override
    public void onAirCleanerAutoConditionSet(boolean success, String message) {
        if (success) {
            ToastUtils.showSuccessToast("已添加自动净化");
            mPresenter.getAutoConditionList();
        } else {
            ToastUtils.showWarningToast(message);
        }
    }

    @Override
    public void onAutoConditionListLoaded(boolean success, List<AirCleanerAutoConditionBean> beanList) {
        // Cleared first, even on failure, so a failed reload leaves an empty list instead of stale
        // rows.
        ruleListView.removeAllViews();
        if (!success || beanList == null) {
            return;
        }
        for (AirCleanerAutoConditionBean bean : beanList) {
            View item = LayoutInflater.from(this).inflate(R.layout.ysys_item_air_clean_rule, ruleListView, false);
            ((TextView) item.findViewById(R.id.rule_text)).setText(getString(R.string.smarthome_air_clean_rule,
                    bean.getPmOrder(), bean.getPmType(), bean.getExecuteTime(), bean.isOffOrOn() ? "已开启" : "已关闭"));
            // Each row deletes by its own bean id, and onAirCleanerAutoDeleted then reloads the
            // list.
            item.findViewById(R.id.rule_delete).setOnClickListener(v -> mPresenter.deleteAirCleanerAuto(bean.getId()));
            ruleListView.addView(item);
        }
    }

    @Override
    public void onAirCleanerAutoDeleted(boolean success, String message) {
        if (success) {
            ToastUtils.showSuccessToast("已删除");
            mPresenter.getAutoConditionList();
        } else {
            ToastUtils.showWarningToast(message);
        }
    }
}
