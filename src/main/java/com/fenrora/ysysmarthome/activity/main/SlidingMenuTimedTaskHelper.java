/*
 * A vertical layout that lists timed tasks read from local storage through ZLWJDbUtil, with a
 * header and rows inflated from one layout. Unlike the automatic-condition menu, the constructor
 * loads nothing: setOnclickListener stores the listener and then loads, so the list appears only
 * once a listener is set. Flipping a row's switch changes that task in the in-memory list and
 * hands it to MainActivity's sendSocketCommand. The changes reach storage only when
 * saveTimedTaskList is called.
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
import com.fenrora.ysysmarthome.R;
import com.fenrora.zlwjsmart.bean.ZLWJTimedTaskBean;
import com.fenrora.zlwjsmart.db.ZLWJDbUtil;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuTimedTaskHelper extends LinearLayout {
    /**
     * Kept in the same order as the rows; each switch's tag is an index into this list.
     */
    List<ZLWJTimedTaskBean> timedTaskList = new ArrayList<>();
    private View.OnClickListener onclickListener;
    /**
     * Inflating with a root returns the layout itself, so header lookups search this whole layout
     * and find the header's views first.
     */
    View titleView;

    public SlidingMenuTimedTaskHelper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public SlidingMenuTimedTaskHelper(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void addTitle() {
        titleView = LayoutInflater.from(getContext()).inflate(R.layout.item_menu_timed_task, this);
        titleView.findViewById(R.id.sliding_menu_timed_task_list).setVisibility(VISIBLE);
    }

    public void loadTimedTask() {
        // Clearing first makes each load replace the list rather than append to it.
        timedTaskList.clear();
        timedTaskList.addAll(ZLWJDbUtil.getTimedTaskList(getContext()));
        updateLayout();
    }

    private void updateLayout() {
        removeAllViews();
        addTitle();

        titleView.findViewById(R.id.sliding_menu_add_timed_task).setOnClickListener(onclickListener);
        titleView.findViewById(R.id.sliding_menu_timed_task_list).setOnClickListener(onclickListener);
        if (timedTaskList.size() == 0) {
            titleView.findViewById(R.id.sliding_menu_add_timed_task).setVisibility(VISIBLE);
            ((ViewGroup) titleView.findViewById(R.id.sliding_menu_timed_task_list)).getChildAt(1).setVisibility(View.GONE);
        } else {
            titleView.findViewById(R.id.sliding_menu_add_timed_task).setVisibility(GONE);
            ((ViewGroup) titleView.findViewById(R.id.sliding_menu_timed_task_list)).getChildAt(1).setVisibility(View.VISIBLE);
        }
        int index = 0;
        for (ZLWJTimedTaskBean timedTaskBean : timedTaskList) {
            // Not attached here, so the row's own root comes back and is added after it is set up.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_menu_timed_task, SlidingMenuTimedTaskHelper.this, false);
            TextView titleView = itemView.findViewById(R.id.task_name);
            SwitchButton switchButton = itemView.findViewById(R.id.task_switch);
            ((View) titleView.getParent()).setVisibility(VISIBLE);
            titleView.setText(timedTaskBean.getTaskName());
            switchButton.setChecked(timedTaskBean.isOpen());
            // The tag is the zero-based position because the counter rises only after addView: the
            // first row gets 0 and maps to timedTaskList.get(0). Every reload rebuilds the rows,
            // so the tags stay in step with the list.
            switchButton.setTag(index);
            switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // The task is changed in place, so a later saveTimedTaskList writes the new
                    // state; the cast requires that this view's context is a MainActivity.
                    ZLWJTimedTaskBean timedTaskBean = timedTaskList.get((int) switchButton.getTag());
                    timedTaskBean.setOpen(isChecked);
                    ((MainActivity) getContext()).sendSocketCommand(timedTaskBean);
                }
            });
            addView(itemView);
            index++;
        }
    }

    /**
     * Setting the listener also triggers the first load and every reload.
     */
    public void setOnclickListener(View.OnClickListener onclickListener) {
        this.onclickListener = onclickListener;
        loadTimedTask();
    }

    /**
     * Persists the current list, including any switch changes made since loading.
     */
    public void saveTimedTaskList() {
        ZLWJDbUtil.saveTimedTaskList(getContext(), timedTaskList);
    }
}
