/*
 * Builds a row of CODE_LENGTH digit boxes and lays a full-size, transparent, number-only EditText
 * over it, so touches land on the field while its text is copied into the boxes. After every edit
 * afterTextChanged redraws all boxes from the current text and calls the listener when the length
 * reaches CODE_LENGTH. clear empties the field, which blanks the boxes through the same watcher,
 * and showKeyBord focuses the field and asks for the soft keyboard.
 */
package com.fenrora.lifetime.mine.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Input of the 4-digit login code: one box per digit over a transparent text field that takes
 * the typing; the listener gets the code once all digits are in.
 */
public class MineLoginVerificationLayout extends FrameLayout {

    /**
     * Drives the box count, the length filter and the completion check at once, so all three stay
     * in step.
     */
    private static final int CODE_LENGTH = 4;

    private final EditText mInput;
    private final TextView[] mBoxes = new TextView[CODE_LENGTH];
    private InputCompleteListener mListener;

    public MineLoginVerificationLayout(Context context) {
        this(context, null);
    }

    public MineLoginVerificationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and scaled by density; e.g. at density 2.0 a box is 96 px square
        // with 16 px margins on each side.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            box.setTextColor(Color.parseColor("#333333"));
            box.setBackgroundColor(Color.parseColor("#EEEEEE"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density));
            lp.leftMargin = lp.rightMargin = (int) (8 * density);
            row.addView(box, lp);
            mBoxes[i] = box;
        }
        // The row is added before the input, so the input is drawn on top and receives the
        // touches.
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mInput = new EditText(context);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps typed and pasted text at CODE_LENGTH characters, so the watcher never
        // sees more characters than there are boxes.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // Text, background and cursor are hidden so only the boxes show the digits.
        mInput.setTextColor(Color.TRANSPARENT);
        mInput.setBackgroundColor(Color.TRANSPARENT);
        mInput.setCursorVisible(false);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Every box is rewritten on each edit, so a deletion blanks the trailing
                    // boxes; e.g. text "12" fills boxes 0 and 1 and blanks 2 and 3.
                    mBoxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Fires each time an edit leaves exactly CODE_LENGTH characters, not only the
                // first time; with no listener set the code is just kept in the field.
                if (s.length() == CODE_LENGTH && mListener != null) {
                    mListener.inputComplete(s.toString());
                }
            }
        });
        addView(mInput, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mListener = listener;
    }

    public void clear() {
        // This goes through the text watcher, so the boxes are blanked too.
        mInput.setText("");
    }

    public void showKeyBord() {
        // Focus comes first so the keyboard request targets this field.
        mInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; focus is still taken, but no keyboard is asked for.
        if (imm != null) {
            imm.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public interface InputCompleteListener {
        void inputComplete(String string);
    }
}
