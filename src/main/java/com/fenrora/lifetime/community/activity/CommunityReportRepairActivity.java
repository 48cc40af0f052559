/*
 * Builds the form for filing a new repair request. A 4-column grid shows repair categories fetched
 * by the presenter, a header shows the user's community and house, and a footer holds a second
 * grid of subcategories for the chosen category plus a time picker and a submit button. Both grids
 * share map, which turns type ids into icons. onCreate's order matters: initData fills map and the
 * saved positions before the adapters exist, initDialogData fills the picker lists before
 * initOptionsPickerview passes them on, and initView creates withHF before initHead and initFoot
 * add to it. The chosen positions are restored from the "ReportRepair" store and saved again in
 * stopActivity.
 */
package com.fenrora.lifetime.community.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.DateUtil;
import com.fenrora.lifetime.commonutils.util.SPUtils;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.CommunityReportAdapter;
import com.fenrora.lifetime.community.bean.PickeViewBean;
import com.fenrora.lifetime.community.bean.RepairTypeBean;
import com.fenrora.lifetime.community.contract.CommunityReportRepairContract;
import com.fenrora.lifetime.community.presenter.CommunityReportRepairParensent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/community/report")
public class CommunityReportRepairActivity extends MVPBaseActivity<CommunityReportRepairContract.ICommunityReportRepairView, CommunityReportRepairParensent>
        implements CommunityReportRepairContract.ICommunityReportRepairView {
    private RecyclerView report_recycler;
    private CommunityReportAdapter mainAdapter;
    private RecyclerAdapterWithHF withHF;
    private List<RepairTypeBean> list;
    /**
     * Maps type ids to drawable resources. One map instance is shared by the category and
     * subcategory adapters.
     */
    private Map<String, Integer> map;
    private View head, foot;
    private CommunityReportAdapter footAdapter;
    private RecyclerView footRecyclerView;
    private TextView atOnceRepair,selectTime;
    private TextView biotopeName, houseName;
    private SPUtils spUtils;
    /**
     * Indices of the selected category and subcategory. They are restored at start, clamped in
     * notifyData and persisted in stopActivity.
     */
    private int repairTypePosition, repairNamePosition;
    private String repairName, repairTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_report_repair);
        initData();
        initDialogData();
        initOptionsPickerview();
        initView();
        initHead();
        initFoot();
        mPresenter.getRepairType();
    }

    private void initView() {
        initStateLayout(R.id.loading_status);
        report_recycler = findViewById(R.id.report_recycler);
        mainAdapter = new CommunityReportAdapter(map);
        // The same 4-column manager is given to both the RecyclerView and the header/footer
        // wrapper.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        report_recycler.setLayoutManager(layoutManager);
        withHF = new RecyclerAdapterWithHF(mainAdapter);
        withHF.setLayoutManager(layoutManager);
        report_recycler.setAdapter(withHF);
        withHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // The highlight moves before the null check, so tapping a category with no
                // children marks it selected but leaves the footer grid and repairTypePosition
                // unchanged.
                mainAdapter.setmSelectedItem(position);
                if (list.get(position) == null || list.get(position).getChildren() == null) {
                    return;
                }
                // Switching category resets the subcategory selection to index 0.
                footAdapter.setList(list.get(position).getChildren(), 0);
                repairTypePosition = position;
            }
        });
    }

    private void initHead() {
        // Inflating with the RecyclerView as parent but without attaching keeps the layout params;
        // the wrapper adds the view as a header.
        head = getLayoutInflater().inflate(R.layout.report_head_test, report_recycler, false);
        biotopeName = head.findViewById(R.id.biotope_name);
        houseName = head.findViewById(R.id.house_name);
        biotopeName.setText(Data.getUser().getUserHouse().getFamilyBiotopeName());
        houseName.setText(Data.getUser().getUserHouse().getFamilyHouseName());
        withHF.addHeader(head);
    }

    private void initFoot() {
        foot = getLayoutInflater().inflate(R.layout.report_foot_test, report_recycler, false);

        atOnceRepair = foot.findViewById(R.id.at_once_repair);
        footRecyclerView = foot.findViewById(R.id.report_foot);
        footAdapter = new CommunityReportAdapter(map);
        footRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        footRecyclerView.setAdapter(footAdapter);
        selectTime = foot.findViewById(R.id.report_select_time);
        // Both footer views route to this activity's onClick, which dispatches on the view id.
        selectTime.setOnClickListener(this);
        atOnceRepair.setOnClickListener(this);
        withHF.addFooter(foot);
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // Retrying after an error refetches the category list.
        mPresenter.getRepairType();
    }

    private void initData() {
        // Both saved positions default to 0 when nothing has been stored yet.
        spUtils = new SPUtils("ReportRepair");
        repairTypePosition = spUtils.getInt("repairTypePosition", 0);
        repairNamePosition = spUtils.getInt("repairNamePosition", 0);
        list = new ArrayList<>();

        map = new HashMap<>();
        // Three-digit keys are top-level categories. Four-digit keys are subcategories whose first
        // digit matches their category, and each group's last key reuses the same "other" icon.
        map.put("100", R.drawable.report_water_sel);
        map.put("200", R.drawable.report_electricity_sel);
        map.put("300", R.drawable.report_natural_gas_sel);
        map.put("400", R.drawable.report_door_windows_sel);
        map.put("1001", R.drawable.report_water_pipes);
        map.put("1002", R.drawable.report_report_dredge);
        map.put("1003", R.drawable.report_water_leakage);
        map.put("1004", R.drawable.report_other);

        map.put("2001", R.drawable.report_electricity_repair);
        map.put("2002", R.drawable.report_electricity_light);
        map.put("2003", R.drawable.report_electricity_switch);
        map.put("2004", R.drawable.report_other);

        map.put("3001", R.drawable.report_natural_gas_pipeline);
        map.put("3002", R.drawable.report_natural_gas_stove);
        map.put("3003", R.drawable.report_other);

        map.put("4001", R.drawable.report_door_install);
        map.put("4002", R.drawable.report_door_change_lock);
        map.put("4003", R.drawable.report_door_track);
        map.put("4004", R.drawable.report_door_window_screening);
        map.put("4005", R.drawable.report_other);
    }

    /**
     * The three lists run in parallel: days, hours per day, and minute slots per hour per day. The
     * outer index of each nested list is the day index in options1Items.
     */
    ArrayList<PickeViewBean> options1Items = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<PickeViewBean>>> options3Items = new ArrayList<>();
    ArrayList<ArrayList<PickeViewBean>> options2Items = new ArrayList<>();
    OptionsPickerView pvOptions = null;
    String selectTimeStr = "";

    private void initDialogData() {
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();

        // round the current time up to the next half hour
        Calendar calendar = Calendar.getInstance();
        // Worked examples: 10:17 gains 13 minutes and becomes 10:30, while 10:45 gains 15 and
        // becomes 11:00. Minute 0 or 30 is left as it is.
        int min = calendar.get(Calendar.MINUTE);
        if (min > 0 && min < 30) {
            calendar.add(Calendar.MINUTE, (30 - min));
        } else if (min > 30 && min < 60) {
            calendar.add(Calendar.MINUTE, (60 - min));
        }

        // Both values are re-read after rounding, because adding minutes can roll the hour
        // forward.
        min = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);


        // Builds seven days. Day 0 starts at the rounded current hour; from day 1 on, hour and min
        // are set to 0, so every later day offers hours 0–23.
        for (int i = 0; i < 7; i++) {
            String day = DateUtil.getCurrentDateByOffset("MM月dd日", Calendar.DAY_OF_MONTH, i);
            String dateStr = DateUtil.getCurrentDateByOffset("MM月dd日", Calendar.DAY_OF_MONTH, i);
            String AllDateStr = DateUtil.getCurrentDateByOffset("yyyy-MM-dd", Calendar.DAY_OF_MONTH, i);
            if (i == 0) {
                day = "今天";
            } else if (i == 1) {
                day = " 明天";
                min = 0;
                hour = 0;
            } else if (i == 2) {
                min = 0;
                hour = 0;
                day = "后天";
            } else if (i > 2) {
                min = 0;
                hour = 0;
                // From the fourth day on, the label becomes the month-day string followed by the
                // weekday.
                day = day + " " + DateUtil.getWeekNumber(AllDateStr, "yyyy-MM-dd");
            }
            PickeViewBean PickeViewBeanDay = new PickeViewBean(day);
            PickeViewBeanDay.setAllDateStr(AllDateStr);
            PickeViewBeanDay.setDateStr(dateStr);
            ArrayList<PickeViewBean> options2Items_01 = new ArrayList<>();
            ArrayList<ArrayList<PickeViewBean>> options3Items_01 = new ArrayList<>();
            // Hours run from the start hour to 23, so a start of 14:30 gives ten entries, 14
            // through 23.
            for (int j = hour; j < 24; j++) {
                ArrayList<PickeViewBean> options3Items_01_01 = new ArrayList<>();
                PickeViewBean PickeViewBeanHour;
                if (j < 10) {
                    PickeViewBeanHour = new PickeViewBean(j + "点");
                } else {
                    PickeViewBeanHour = new PickeViewBean(j + "点");
                }
                options2Items_01.add(PickeViewBeanHour);
                // When the start minute is 30, the first hour offers only "30分" and every later
                // hour offers both slots. Starting at 14:30 gives 14→[30分] and 15→[0分, 30分].
                if (min == 30) {
                    if (j == hour) {
                        options3Items_01_01.add(new PickeViewBean("30分"));
                    } else {
                        options3Items_01_01.add(new PickeViewBean("0分"));
                        options3Items_01_01.add(new PickeViewBean("30分"));
                    }
                } else {
                    options3Items_01_01.add(new PickeViewBean("0分"));
                    options3Items_01_01.add(new PickeViewBean("30分"));
                }
                options3Items_01.add(options3Items_01_01);
            }
            options3Items.add(options3Items_01);
            options2Items.add(options2Items_01);
            options1Items.add(PickeViewBeanDay);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.report_select_time) {
            // pvOptions is built in onCreate, so it exists before either footer view can be
            // tapped.
            pvOptions.show();
        } else if (v.getId() == R.id.at_once_repair) {
            // The subcategory is read from the footer adapter at tap time. selectTimeStr stays ""
            // if no time was picked.
            repairNamePosition = footAdapter.getMyPosi();
            repairName = footAdapter.getRepairName();
            repairTypeId = footAdapter.getRepairTypeId();
            mPresenter.saveNewRepair(repairName, repairTypeId, selectTimeStr);
        }
    }

    private void initOptionsPickerview() {
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Joins the date with the hour and minute labels, for example "<yyyy-MM-dd>
                // 9点:0分", which is reparsed with the H点:m分 pattern into "<yyyy-MM-dd> 09:00" for
                // the request.
                String timeStr = options1Items.get(options1).getAllDateStr() + " " + options2Items.get(options1).get(options2).getPickerViewText() + ":" + options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                selectTimeStr = DateUtil.getStringByFormat(timeStr, "yyyy-MM-dd H点:m分", "yyyy-MM-dd HH:mm");
                // The visible text uses the friendly day label instead, such as "今天  9点30分".
                String tx = options1Items.get(options1).getPickerViewText() + "  " + options2Items.get(options1).get(options2).getPickerViewText() + options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                selectTime.setText(tx);
                selectTime.setTextColor(ContextCompat.getColor(getContext(), R.color.Color3C6D));
                // The submit button is enabled here once a time has been chosen.
                atOnceRepair.setEnabled(true);
            }
        })
                .setTitleText("选择预约时间")
                .setContentTextSize(18)//设置滚轮文字大小
                .setDividerColor(R.color.ColorDFE4)//设置分割线的颜色
                .setSelectOptions(0, 0, 0)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setLineSpacingMultiplier(2)//设置两横线之间的间隔倍数
                .setTitleColor(R.color.Color9999)//标题文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                .setTitleSize(12)//标题文字大小
                .setLayoutRes(R.layout.custom_pickerview, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own buttons. Submit calls returnData,
                        // which feeds the current wheel positions into the select listener above,
                        // then closes the picker; cancel only closes it.
                        final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.dismiss();
                            }
                        });
                    }
                })
                .build();
        // The lists must already be filled by initDialogData when they are passed in here.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
    }

    /**
     * Saves the current positions so the next launch preselects the same category and subcategory,
     * then closes the screen.
     */
    public void stopActivity() {
        spUtils.put("repairTypePosition", repairTypePosition);
        spUtils.put("repairNamePosition", repairNamePosition);
        Log.d("ssss", repairTypePosition + "----" + repairNamePosition);
        finish();
    }

    public void notifyData(List<RepairTypeBean> repairTypeBeen) {
        list.clear();
        list.addAll(repairTypeBeen);
        // An empty response clears list but leaves both adapters as they were.
        if (list.isEmpty()) {
            return;
        }
        // Both indices are reset together, because a saved subcategory index belongs to the saved
        // category. For example, a saved index 5 with only 4 types fetched gives 0 and 0.
        if (repairTypePosition >= list.size()) {
            repairTypePosition = 0;
            repairNamePosition = 0;
        }
        // The category adapter receives the list reference along with the index to highlight.
        mainAdapter.setList(list, repairTypePosition);
        // The restored type position falls back to 0 when the server now returns fewer types; an
        // out-of-range child position falls back to 0 in the adapter.
        footAdapter.setList(list.get(repairTypePosition).getChildren(), repairNamePosition);
    }
}
