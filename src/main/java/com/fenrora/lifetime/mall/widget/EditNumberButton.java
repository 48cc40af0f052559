/*
 * Builds the same "－ count ＋" row as a cart control, but a click only reports the number it would
 * move to; mNumber and the display change only through setCurrentNumber. The caller owns the
 * number shown and must call setCurrentNumber to move it.
 */
package com.fenrora.lifetime.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 购物车里的数量按钮：“-”、数量、“+”，最少 1。点按只报告想要的新数量，显示的数量由调用方
 * 在服务器确认后用 setCurrentNumber 改（失败时改回原数）。
 */
public class EditNumberButton extends LinearLayout implements View.OnClickListener {

    private final TextView mSubView;
    private final TextView mCountView;
    private final TextView mAddView;
    private int mNumber = 1;
    private OnNUmberChangeListener mNumberChangeListener;

    public EditNumberButton(Context context) {
        this(context, null);
    }

    public EditNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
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
        view.setTextSize(14);
        view.setMinWidth((int) (30 * getResources().getDisplayMetrics().density));
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any click that is not ＋ counts as －. At 1, － asks for 0 and is dropped; at 3, ＋ reports
        // 4 while the display still shows 3.
        int wanted = v == mAddView ? mNumber + 1 : mNumber - 1;
        if (wanted < 1) {
            return;
        }
        if (mNumberChangeListener != null) {
            mNumberChangeListener.onNumberChange(wanted);
        }
    }

    /**
     * The only path that changes the stored and displayed number.
     */
    public void setCurrentNumber(int number) {
        mNumber = number;
        mCountView.setText(String.valueOf(number));
    }

    public void setNumberChangeListener(OnNUmberChangeListener numberChangeListener) {
        mNumberChangeListener = numberChangeListener;
    }

    public interface OnNUmberChangeListener {
        void onNumberChange(int num);
    }
}
