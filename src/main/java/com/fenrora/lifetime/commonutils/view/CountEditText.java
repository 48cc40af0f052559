/*
 * Wraps an EditText together with a counter text and an underline view inflated from a layout, and
 * limits input to MaxNum characters. The setters return this so calls can be chained. show must
 * come after setType and setLength, because it reads both once to write the first counter value,
 * install a LengthFilter and attach the text watcher. After each edit the watcher trims any text
 * beyond MaxNum and refreshes the counter, showing either the remaining count for Singular or
 * used/max for Percentage.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.R;

/**
 * 描述：带有字数限制的EditText
 */
public class CountEditText extends RelativeLayout {
    public static final String SINGULAR = "Singular";
    public static final String PERCENTAGE = "Percentage";
    /**
     * Compared with the two constants; any other value leaves the counter text untouched.
     */
    private String TYPES = SINGULAR;
    /**
     * Defaults to 100 unless setLength runs before show.
     */
    private int MaxNum = 100;
    private EditText etContent;
    private TextView tvNum;
    private View vLine;

    public CountEditText(Context context) {
        this(context, null);
    }


    /**
     * Each call attaches the watcher again, and the new filter array replaces any filters set
     * earlier through setFilters.
     */
    public CountEditText show() {

        if (TYPES.equals(SINGULAR)) {
            tvNum.setText(String.valueOf(MaxNum));
        } else if (TYPES.equals(PERCENTAGE)) {
            // Percentage mode starts at zero used, for example 0/100.
            tvNum.setText("0/" + MaxNum);
        }
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MaxNum)});
        etContent.addTextChangedListener(mTextWatcher);
        return this;
    }

    public CountEditText setText(String text) {
        // Before show no watcher is attached, so the counter does not update; after show it does.
        etContent.setText(text);
        return this;
    }

    public CountEditText setLineColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        vLine.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public CountEditText setType(String type) {
        TYPES = type;
        return this;
    }

    public CountEditText setLength(int num) {
        MaxNum = num;
        return this;
    }

    public CountEditText setEtHint(String str) {
        etContent.setHint(str);
        return this;
    }

    public CountEditText setEtMinHeight(int px) {
        etContent.setMinHeight(px);
        return this;
    }

    public String getText() {
        return etContent.getText().toString();
    }

    public void setFilters(InputFilter[] filters) {
        // Replaces every filter, including the length filter that show installed.
        etContent.setFilters(filters);
    }

    public CountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fj_edittext_count, this, true);
        etContent = (EditText) findViewById(R.id.etContent);
        tvNum = (TextView) findViewById(R.id.tvNum);
        vLine = findViewById(R.id.vLine);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = etContent.getSelectionStart();
            editEnd = etContent.getSelectionEnd();
            // The watcher is detached while it trims, so its own deletions do not trigger
            // afterTextChanged again.
            etContent.removeTextChangedListener(mTextWatcher);
            // 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
            // 因为是中英文混合，单个字符而言，calculateLength函数都会返回1
            while (calculateLength(s.toString()) > MaxNum) { // 当输入字符个数超过限制的大小时，进行截断操作
                // Removes the character just before the cursor until the text fits: with MaxNum 5,
                // typing f after abcde gives selection 6, and delete(5, 6) drops the f.
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            etContent.addTextChangedListener(mTextWatcher);
            setLeftCount();
        }
    };

    private void setLeftCount() {

        if (TYPES.equals(SINGULAR)) {
            // Remaining count, for example 37 characters of 100 shows 63.
            tvNum.setText(String.valueOf(MaxNum - getInputCount()));
        } else if (TYPES.equals(PERCENTAGE)) {
            // MaxNum - (MaxNum - count) equals the count, so 37 characters of 100 shows 37/100.
            tvNum.setText(MaxNum - (MaxNum - (getInputCount())) + "/" + MaxNum);
        }
    }

    private long getInputCount() {
        return calculateLength(etContent.getText().toString());
    }

    // 计算字符串长度，每个字符计为1
    public static long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 1;
            } else {
                len += 1;
            }
        }
        return Math.round(len);
    }

}
