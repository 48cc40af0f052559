/*
 * A vertical layout that lists the signed-in user's automatic air-cleaner conditions from the
 * server, each as a row with a switch, beneath a header inflated from the same row layout. The
 * constructor adds the header and starts the request. Any answer, success or error, goes to
 * updateLayout, which discards all children, re-inflates the header, wires the shared click
 * listener to the add and list views, and appends one row per condition. Flipping a row's switch
 * sends that condition's id with "Y" or "N" to the server and shows a toast with the outcome.
 */
package com.fenrora.ysysmarthome.activity.main;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.ysysmarthome.R;
import com.fenrora.ysysmarthome.api.SmartHomeApi;
import com.fenrora.ysysmarthome.bean.AirCleanerAutoConditionBean;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuSmartAutoLayoutHelper extends LinearLayout {
    /**
     * Holds the last list received; it is replaced wholesale on success and emptied on error, so
     * rows never mix two responses.
     */
    List<AirCleanerAutoConditionBean> conditionList = new ArrayList<>();
    private View.OnClickListener onclickListener;
    /**
     * Inflating with a root attaches the views and returns that root, so this is the layout
     * itself; lookups still find the header's views because the header precedes every row.
     */
    View titleView;

    public SlidingMenuSmartAutoLayoutHelper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The header is shown at once so the menu is not blank while the request runs; when nobody
        // is logged in, loadAutos sends nothing and only this header stays.
        addTitle();
        loadAutos();
    }

    public SlidingMenuSmartAutoLayoutHelper(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void addTitle() {
        titleView = LayoutInflater.from(getContext()).inflate(R.layout.item_menu_airclean_condition, this);
        // The same layout serves as header and row: the header shows this list view, while a row
        // shows the parent of its name view instead.
        titleView.findViewById(R.id.sliding_menu_auto_list).setVisibility(VISIBLE);
    }

    public void loadAutos() {
        // When logged out, nothing is requested and the current rows stay as they are.
        if (Data.isLogin()) {
            SmartHomeApi.instance().getAirCleanerAutoConditionList(Data.getUserId()).subscribe(new SimpleSubscriber<List<AirCleanerAutoConditionBean>>() {
                @Override
                protected void onError(ApiException ex) {
                    // An error empties the list so the rebuild shows the add entry rather than
                    // stale rows.
                    conditionList.clear();
                    updateLayout();
                }

                @Override
                public void onNext(List<AirCleanerAutoConditionBean> airCleanerAutoConditionList) {
                    conditionList.clear();
                    conditionList.addAll(airCleanerAutoConditionList);
                    updateLayout();
                }
            });
        }
    }

    private void updateLayout() {
        // Rebuilding from scratch keeps repeated loads from stacking duplicate headers or rows.
        removeAllViews();
        addTitle();

        // The listener is read here, so one set after a rebuild takes effect only on the next
        // rebuild.
        titleView.findViewById(R.id.sliding_menu_add_auto).setOnClickListener(onclickListener);
        titleView.findViewById(R.id.sliding_menu_auto_list).setOnClickListener(onclickListener);
        // With no conditions the add entry is shown and the list container's child at index 1 is
        // hidden; otherwise the reverse. This relies on the layout giving that container a second
        // child.
        if (conditionList.size() == 0) {
            titleView.findViewById(R.id.sliding_menu_add_auto).setVisibility(VISIBLE);
            ((ViewGroup) titleView.findViewById(R.id.sliding_menu_auto_list)).getChildAt(1).setVisibility(View.GONE);
        } else {
            titleView.findViewById(R.id.sliding_menu_add_auto).setVisibility(GONE);
            ((ViewGroup) titleView.findViewById(R.id.sliding_menu_auto_list)).getChildAt(1).setVisibility(View.VISIBLE);
        }
        int index = 0;
        for (AirCleanerAutoConditionBean conditionBean : conditionList) {
            // The counter rises before use, so labels are numbered from 1: the third condition is
            // labelled with suffix 3.
            index++;
            // Not attached here, so the row's own root is returned and added explicitly at the end
            // of the loop.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_menu_airclean_condition, SlidingMenuSmartAutoLayoutHelper.this, false);
            TextView titleView = itemView.findViewById(R.id.auto_name);
            SwitchButton switchButton = itemView.findViewById(R.id.auto_switch);
            // The condition id rides on the switch so the listener can read it back from whichever
            // view fired.
            switchButton.setTag(conditionBean.getId());
            ((View) titleView.getParent()).setVisibility(VISIBLE);

            titleView.setText("自动净化空气" + index);
            // The state is restored before the listener is attached, so setting it does not send a
            // request.
            switchButton.setChecked(conditionBean.isOffOrOn());
            switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // The tag is turned into text for the request; checked maps to "Y", unchecked
                    // to "N".
                    openOrCloseAirCleanerAuto(view.getTag().toString(), isChecked ? "Y" : "N");
                }
            });
            addView(itemView);
        }
    }

    /**
     * Sends the new state and only reports the result by toast: the list is not reloaded, and the
     * switch keeps its new position even when the call fails. When logged out, nothing is sent.
     */
    public void openOrCloseAirCleanerAuto(String autoId, String openOrClose) {
        if (Data.isLogin()) {
            SmartHomeApi.instance().openOrCloseAirCleanerAuto(autoId, openOrClose).subscribe(new SimpleSubscriber<Object>() {
                @Override
                protected void onError(ApiException ex) {
                    ToastUtils.showSuccessToast((openOrClose.equals("Y") ? "开启失败！" : "关闭失败！"));
                }

                @Override
                public void onNext(Object o) {
                    ToastUtils.showSuccessToast(openOrClose.equals("Y") ? "开启成功！" : "关闭成功！");
                }
            });
        }
    }

    /**
     * Only stored; applied to the header on the next rebuild.
     */
    public void setOnclickListener(View.OnClickListener onclickListener) {
        this.onclickListener = onclickListener;
    }
}
