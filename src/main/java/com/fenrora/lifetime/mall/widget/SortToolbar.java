/*
 * Builds four equal-width text tabs from ITEMS; each tab's index is the sort code passed to the
 * listener. A tap and a call to setSelectItem take the same path: mark one child selected,
 * recolour every tab and report the position.
 */
package com.fenrora.lifetime.mall.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 商品列表的排序条：0 综合、1 销量、2 价格从低到高、3 价格从高到低。点一项（或 setSelectItem）
 * 把它标为选中并通知 OnSortItemSelectedListener。
 */
public class SortToolbar extends LinearLayout {

    private static final String[] ITEMS = {"综合", "销量", "价格↑", "价格↓"};
    private OnSortItemSelectedListener mListener;

    public SortToolbar(Context context) {
        this(context, null);
    }

    public SortToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < ITEMS.length; i++) {
            // Copied to a final local so that each click listener keeps its own index.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(ITEMS[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(14);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectItem(position);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setItemSelectedListener(OnSortItemSelectedListener listener) {
        mListener = listener;
    }

    public void setSelectItem(int position) {
        // Children are matched to positions by index, 0 to 3 in ITEMS order. Any other value
        // deselects every tab but is still reported.
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setSelected(i == position);
            item.setTextColor(i == position ? Color.parseColor("#FF5000") : Color.parseColor("#333333"));
        }
        // Called even when the position was already selected, so setting the selection from code
        // also fires the callback.
        if (mListener != null) {
            mListener.onItemSelected(position);
        }
    }

    public interface OnSortItemSelectedListener {
        void onItemSelected(int position);
    }
}
