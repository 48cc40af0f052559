/*
 * Shows one water purifier, identified by the did passed through openForResult: live state and
 * water readings, the remaining life of five filters, a usage history chart by day, week or month,
 * and an unbind action. onCreate reads the did and asks the presenter for both the live data and
 * the history. Tapping a period changes historyType and asks again. The presenter answers through
 * the IView callbacks, and a successful unbind returns RESULT_OK and closes the screen.
 */
package com.fenrora.ysysmarthome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.smartdevices.bean.WaterPurifierData;
import com.fenrora.ysysmarthome.R;
import com.fenrora.ysysmarthome.bean.WaterPurifierHistoryBean;
import com.fenrora.ysysmarthome.contract.WaterPurifierDetailContract;
import com.fenrora.ysysmarthome.presenter.WaterPurifierDataPresenter;
import com.fenrora.ysysmarthome.view.WaterPurifierHistoryBarChart;

import java.util.List;

/**
 * description：净水器详情：实时水质与滤芯、用水历史（日/周/月）、解绑
 */
public class WaterPurifierDetailActivity extends MVPBaseActivity<WaterPurifierDetailContract.IView, WaterPurifierDataPresenter>
        implements WaterPurifierDetailContract.IView {

    private static final String EXTRA_DID = "did";
    /**
     * 历史类型 1、2、3 对应日、周、月，图表按单位取横轴文字
     */
    private static final String[] HISTORY_UNITS = {"Date", "Week", "Month"};

    private String did;
    private int historyType = 1;
    private WaterPurifierHistoryBarChart historyChart;

    public static void openForResult(Fragment from, String did, int requestCode) {
        Intent intent = new Intent(from.getContext(), WaterPurifierDetailActivity.class);
        intent.putExtra(EXTRA_DID, did);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysys_activity_water_purifier_detail);
        setTitleName("净水器");
        did = getIntent().getStringExtra(EXTRA_DID);
        historyChart = findViewById(R.id.history_chart);
        findViewById(R.id.history_day).setOnClickListener(this);
        findViewById(R.id.history_week).setOnClickListener(this);
        findViewById(R.id.history_month).setOnClickListener(this);
        findViewById(R.id.unbind).setOnClickListener(this);
        mPresenter.getWaterData(did);
        mPresenter.getWaterHistory(did, historyType);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.history_day || id == R.id.history_week || id == R.id.history_month) {
            // Maps the day, week and month buttons to 1, 2 and 3 and keeps the choice, because the
            // history callback reads it later to pick the axis unit.
            historyType = id == R.id.history_day ? 1 : id == R.id.history_week ? 2 : 3;
            mPresenter.getWaterHistory(did, historyType);
        } else if (id == R.id.unbind) {
            mPresenter.unbindWaterPurifier();
        }
    }

    @Override
    public void onWaterDataLoaded(boolean success, WaterPurifierData waterData) {
        TextView dataView = findViewById(R.id.water_data);
        // A failed call, a null payload or a payload without attr all show the same offline text,
        // and the filter view keeps its old text.
        if (!success || waterData == null || waterData.getAttr() == null) {
            dataView.setText(R.string.smarthome_water_offline);
            return;
        }
        WaterPurifierData.DeviceData d = waterData.getAttr();
        // DEV_State 1 is shown as producing water, and every other value as standby.
        dataView.setText(getString(R.string.smarthome_water_data, d.DEV_State == 1 ? "制水中" : "待机",
                d.TDS1, d.TDS2, d.Water_Temp));
        ((TextView) findViewById(R.id.filter_life)).setText(getString(R.string.smarthome_water_filters,
                life(d.LX1_UseTime, d.LX1_SetTime), life(d.LX2_UseTime, d.LX2_SetTime), life(d.LX3_UseTime, d.LX3_SetTime),
                life(d.LX4_UseTime, d.LX4_SetTime), life(d.LX5_UseTime, d.LX5_SetTime)));
    }

    /**
     * 滤芯剩余寿命百分比
     */
    private static int life(long useTime, long setTime) {
        // A non-positive set time would divide by zero, so it reports 0%.
        if (setTime <= 0) {
            return 0;
        }
        // Whole percent of set time left, truncated by long division and clamped at 0 once use
        // passes the set time; e.g. set 1000, used 250 gives 750*100/1000 = 75, and used 1200
        // gives -20, so 0.
        return (int) Math.max(0, (setTime - useTime) * 100 / setTime);
    }

    @Override
    public void onWaterHistoryDataLoaded(List<WaterPurifierHistoryBean> list) {
        findViewById(R.id.history_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // The unit comes from historyType as it stands when the reply arrives, and the empty hint
        // is shown alongside the chart.
        historyChart.setDataAndUnit(list, HISTORY_UNITS[historyType - 1]);
    }

    @Override
    public void onWaterPurifierUnbound(boolean success, String message) {
        if (success) {
            ToastUtils.showSuccessToast("解绑成功！");
            // RESULT_OK tells the opening fragment the device is gone; on failure the screen stays
            // open and shows the server message.
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.showWarningToast(message);
        }
    }
}
