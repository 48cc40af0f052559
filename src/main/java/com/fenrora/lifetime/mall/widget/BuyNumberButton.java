/*
 * Builds a "－ count ＋" row in code from three TextViews. A click on ＋ checks inventory first and
 * then mBuyMax, and warns instead of stepping when either is reached; a click on － stops at 1.
 * Only click changes notify the number listener; setCurrentNumber changes the value silently.
 */
package com.fenrora.lifetime.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 购买数量按钮：“-”、数量、“+”。数量在 1 与库存之间（库存为 0 时显示 0）；超出库存时
 * 通知 OnWarnListener，数量变化时通知 OnNUmberChangeListener。
 */
public class BuyNumberButton extends LinearLayout implements View.OnClickListener {

    private final TextView mSubView;
    private final TextView mCountView;
    private final TextView mAddView;
    /**
     * Both limits start at Integer.MAX_VALUE, so ＋ is unlimited until setInventory is called.
     */
    private int mInventory = Integer.MAX_VALUE;
    private int mBuyMax = Integer.MAX_VALUE;
    private int mNumber = 1;
    private OnWarnListener mOnWarnListener;
    private OnNUmberChangeListener mNumberChangeListener;

    public BuyNumberButton(Context context) {
        this(context, null);
    }

    public BuyNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The order of these calls is the left-to-right order of the cells.
        mSubView = cell(context, "－");
        mCountView = cell(context, "1");
        mAddView = cell(context, "＋");
        mSubView.setOnClickListener(this);
        mAddView.setOnClickListener(this);
    }

    private TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(15);
        // Minimum width is 36dp in pixels; for example, density 2 gives 72.
        view.setMinWidth((int) (36 * getResources().getDisplayMetrics().density));
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mAddView) {
            // The check is >=, so with inventory 5 and number 5 a tap warns with 5 and the number
            // stays 5; a number set above the inventory also warns.
            if (mNumber >= mInventory) {
                if (mOnWarnListener != null) mOnWarnListener.onWarningForInventory(mInventory);
                return;
            }
            if (mNumber >= mBuyMax) {
                if (mOnWarnListener != null) mOnWarnListener.onWarningForBuyMax(mBuyMax);
                return;
            }
            changeTo(mNumber + 1);
        } else if (v == mSubView && mNumber > 1) {
            changeTo(mNumber - 1);
        }
    }

    /**
     * Click path only: sets the value, then reports it.
     */
    private void changeTo(int number) {
        setCurrentNumber(number);
        if (mNumberChangeListener != null) {
            mNumberChangeListener.onNumberChange(mNumber);
        }
    }

    public int getNumber() {
        return mNumber;
    }

    /**
     * Changing the inventory does not adjust the current number.
     */
    public void setInventory(int inventory) {
        mInventory = inventory;
    }

    /**
     * No range check and no listener call.
     */
    public void setCurrentNumber(int number) {
        mNumber = number;
        mCountView.setText(String.valueOf(number));
    }

    public void setOnWarnListener(OnWarnListener onWarnListener) {
        mOnWarnListener = onWarnListener;
    }

    public void setNumberChangeListener(OnNUmberChangeListener numberChangeListener) {
        mNumberChangeListener = numberChangeListener;
    }

    public interface OnWarnListener {
        void onWarningForInventory(int inventory);

        void onWarningForBuyMax(int buyMax);
    }

    public interface OnNUmberChangeListener {
        void onNumberChange(int num);
    }
}
