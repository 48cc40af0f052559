/*
 * Lays six display cells over a transparent, cursorless numeric EditText of the same size: the
 * keyboard types into the hidden field and the cells only show how many digits it holds. Every
 * text change rebuilds mList from the field's text and redraws the dots. When the text reaches six
 * characters, the whole string goes to the InputCompleteListener. The EditText is the single
 * source of truth; the cells and mList are derived from it.
 */
package com.fenrora.lifetime.mall.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 六位支付密码输入：一个透明的数字输入框收键盘输入，上面六个格子显示“●”。输满六位时
 * 通知 InputCompleteListener；getList 是已输入的各位数字。
 */
public class PwdInputLayout extends FrameLayout {

    private static final int LENGTH = 6;
    private final EditText mEditText;
    private final List<TextView> mCells = new ArrayList<>();
    private final List<String> mList = new ArrayList<>();
    private InputCompleteListener mInputCompleteListener;

    public PwdInputLayout(Context context) {
        this(context, null);
    }

    public PwdInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // LengthFilter caps the field at LENGTH characters, so at most six dots are ever shown.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        mEditText.setCursorVisible(false);
        // Transparent text and background hide the typed digits; only the cells drawn on top are
        // visible.
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(18);
            cell.setTextColor(Color.BLACK);
            cell.setBackgroundColor(Color.parseColor("#F2F2F2"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // These margins are raw pixels, not dp.
            lp.setMargins(4, 0, 4, 0);
            row.addView(cell, lp);
            mCells.add(cell);
        }
        // The row is added after the EditText, so it sits on top and receives taps; this listener
        // passes focus to the hidden field.
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.requestFocus();
            }
        });
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cleared and refilled on every change: the text "123" gives ["1","2","3"], and
                // deleting a digit shrinks the list to match.
                mList.clear();
                for (int i = 0; i < s.length(); i++) {
                    mList.add(String.valueOf(s.charAt(i)));
                }
                for (int i = 0; i < LENGTH; i++) {
                    mCells.get(i).setText(i < s.length() ? "●" : "");
                }
                // Fires on every change that leaves exactly six characters, so deleting and
                // retyping the last digit calls the listener again.
                if (s.length() == LENGTH && mInputCompleteListener != null) {
                    mInputCompleteListener.inputComplete(s.toString());
                }
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    public List<String> getList() {
        // Returns the list the watcher clears and refills on each edit, not a snapshot.
        return mList;
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        mInputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        void inputComplete(String string);
    }
}
