// Stand-in for the FlycoDialog library: the base of the alert dialogs (title, content, buttons).
package com.flyco.dialog.widget.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * It holds their settings and builds and binds the plain views NormalDialog and MaterialDialog show;
 * the dialog body gets a rounded background in bgColor.
 */
public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
    protected String mTitle = "提示";
    protected boolean mIsTitleShow = true;
    protected String mContent = "";
    protected int mContentGravity = Gravity.CENTER_VERTICAL;
    protected int mContentTextColor = Color.parseColor("#383838");
    protected float mContentTextSize = 15;
    protected int mBtnNum = 2;
    /** Button settings in the order the buttons stand, left to right. */
    protected String[] mBtnTexts = new String[3];
    protected int[] mBtnTextColors = {Color.parseColor("#333333"), Color.parseColor("#333333"), Color.parseColor("#333333")};
    protected float[] mBtnTextSizes = {15, 15, 15};
    protected OnBtnClickL[] mBtnClickLs = new OnBtnClickL[3];
    protected int mBtnPressColor = Color.parseColor("#E3E3E3");
    protected int mDividerColor = Color.parseColor("#DCDCDC");
    protected int mBgColor = Color.WHITE;
    protected float mCornerRadius = 3;

    protected TextView mTvTitle;
    protected TextView mTvContent;
    protected LinearLayout mLlBtns;
    /** The line above the buttons; null in the material form. */
    protected View mLine;

    public BaseAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mOnCreateView.setBackground(CornerUtils.cornerDrawable(mBgColor, dp2px(mCornerRadius)));
    }

    /** Builds title, content and an empty button row; material puts the buttons at the right without lines. */
    protected View createAlertView(boolean material) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mTvTitle = new TextView(mContext);
        mTvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTvTitle.setTextColor(Color.parseColor("#222222"));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvTitle.setPadding(dp2px(20), dp2px(15), dp2px(20), 0);
        root.addView(mTvTitle);
        mTvContent = new TextView(mContext);
        mTvContent.setPadding(dp2px(20), dp2px(15), dp2px(20), dp2px(15));
        mTvContent.setMinHeight(dp2px(60));
        root.addView(mTvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!material) {
            mLine = new View(mContext);
            root.addView(mLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        mLlBtns = new LinearLayout(mContext);
        mLlBtns.setGravity(material ? Gravity.END : Gravity.CENTER);
        root.addView(mLlBtns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(45)));
        return root;
    }

    /** Puts the settings on the views built by createAlertView. */
    protected void bindAlertView() {
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mTitle);
        mTvContent.setText(mContent);
        mTvContent.setGravity(mContentGravity);
        mTvContent.setTextColor(mContentTextColor);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);
        boolean material = mLine == null;
        if (!material) {
            mLine.setBackgroundColor(mDividerColor);
        }
        mLlBtns.removeAllViews();
        String[] defaults = mBtnNum == 1 ? new String[]{"确定"} : new String[]{"取消", "确定", "继续"};
        int count = Math.max(1, Math.min(3, mBtnNum));
        for (int i = 0; i < count; i++) {
            if (i > 0 && !material) {
                View line = new View(mContext);
                line.setBackgroundColor(mDividerColor);
                mLlBtns.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView btn = new TextView(mContext);
            btn.setGravity(Gravity.CENTER);
            btn.setText(mBtnTexts[i] != null ? mBtnTexts[i] : defaults[i]);
            btn.setTextColor(mBtnTextColors[i]);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnTextSizes[i]);
            btn.setPadding(dp2px(15), 0, dp2px(15), 0);
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mBtnPressColor));
            bg.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            btn.setBackground(bg);
            final int index = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button without a listener just closes the dialog.
                    if (mBtnClickLs[index] != null) {
                        mBtnClickLs[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            mLlBtns.addView(btn, material
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @SuppressWarnings("unchecked")
    public T isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T content(String content) {
        mContent = content;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T contentGravity(int contentGravity) {
        mContentGravity = contentGravity;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T contentTextColor(int contentTextColor) {
        mContentTextColor = contentTextColor;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T contentTextSize(float contentTextSize_SP) {
        mContentTextSize = contentTextSize_SP;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T btnNum(int btnNum) {
        // Any number is accepted here and clamped to 1 to 3 only when the buttons are built.
        // FlycoDialog's btnNum throws IllegalStateException for a value outside 1 to 3.
        mBtnNum = btnNum;
        return (T) this;
    }

    /** Button texts, left to right. */
    @SuppressWarnings("unchecked")
    public T btnText(String... btnTexts) {
        for (int i = 0; i < btnTexts.length && i < 3; i++) {
            mBtnTexts[i] = btnTexts[i];
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T btnTextColor(int leftColor, int rightColor) {
        mBtnTextColors[0] = leftColor;
        mBtnTextColors[1] = rightColor;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T btnTextSize(float leftSize_SP, float rightSize_SP) {
        mBtnTextSizes[0] = leftSize_SP;
        mBtnTextSizes[1] = rightSize_SP;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T btnPressColor(int btnPressColor) {
        mBtnPressColor = btnPressColor;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T bgColor(int bgColor) {
        mBgColor = bgColor;
        return (T) this;
    }

    /** Corner radius in dp. */
    @SuppressWarnings("unchecked")
    public T cornerRadius(float cornerRadius_DP) {
        mCornerRadius = cornerRadius_DP;
        return (T) this;
    }

    /** Listeners of the buttons, left to right; a null one leaves its button closing the dialog. */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        for (int i = 0; i < 3; i++) {
            mBtnClickLs[i] = i < onBtnClickLs.length ? onBtnClickLs[i] : null;
        }
    }
}
