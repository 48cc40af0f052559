// Stand-in for the FlycoDialog library: the base of the app's dialogs.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.flyco.animation.BaseAnimatorSet;

/**
 * The subclass gives the view (onCreateView, on the first show) and binds it (setUiBeforShow, on every
 * show); the base sizes, places, dims and animates it, and a tap outside it cancels the dialog.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    /** Share of the screen width the view takes; 0 lets it wrap its content. */
    protected float mWidthScale = 0.88f;
    /** Share of the screen height the view takes; 0 lets it wrap its content. */
    protected float mHeightScale;
    protected int mGravity = Gravity.CENTER;
    protected boolean mDimEnabled = true;
    protected BaseAnimatorSet mShowAnim;
    protected BaseAnimatorSet mDismissAnim;
    /** The full-screen transparent layer that holds the view; a tap on it counts as outside. */
    protected FrameLayout mLlTop;
    protected View mOnCreateView;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;
    private boolean mDismissing;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The bottom-sheet flag only changes the library's window style; this stand-in shows both alike. */
    public BaseDialog(Context context, boolean isPopupStyle) {
        this(context);
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLlTop = new FrameLayout(mContext);
        mLlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelable && mCanceledOnTouchOutside) {
                    cancel();
                }
            }
        });
        mOnCreateView = onCreateView();
        mOnCreateView.setClickable(true);
        mLlTop.addView(mOnCreateView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mGravity));
        setContentView(mLlTop);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mOnCreateView.getLayoutParams();
        lp.width = mWidthScale > 0 ? (int) (mDisplayMetrics.widthPixels * mWidthScale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = mHeightScale > 0 ? (int) (mDisplayMetrics.heightPixels * mHeightScale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = mGravity;
        mOnCreateView.setLayoutParams(lp);
        Window window = getWindow();
        if (mDimEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // An exit animation of the last dismiss may have left the view moved or faded.
        mOnCreateView.setAlpha(1);
        mOnCreateView.setTranslationX(0);
        mOnCreateView.setTranslationY(0);
        mOnCreateView.setScaleX(1);
        mOnCreateView.setScaleY(1);
        mOnCreateView.setRotationX(0);
        BaseAnimatorSet anim = showAnimation();
        if (anim != null) {
            anim.playOn(mOnCreateView, null);
        }
    }

    /** The animation played when the dialog shows. */
    protected BaseAnimatorSet showAnimation() {
        return mShowAnim;
    }

    /** The animation played before the dialog goes. */
    protected BaseAnimatorSet dismissAnimation() {
        return mDismissAnim;
    }

    @Override
    public void dismiss() {
        BaseAnimatorSet anim = dismissAnimation();
        if (anim == null || mOnCreateView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (mDismissing) {
            return;
        }
        mDismissing = true;
        anim.playOn(mOnCreateView, new Runnable() {
            @Override
            public void run() {
                mDismissing = false;
                superDismiss();
            }
        });
    }

    private void superDismiss() {
        super.dismiss();
    }

    @Override
    public void setCancelable(boolean flag) {
        mCancelable = flag;
        super.setCancelable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        if (cancel) {
            mCancelable = true;
        }
        super.setCanceledOnTouchOutside(cancel);
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T heightScale(float heightScale) {
        mHeightScale = heightScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        mDismissAnim = dismissAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean dimEnabled) {
        mDimEnabled = dimEnabled;
        return (T) this;
    }

    protected int dp2px(float dp) {
        return (int) (dp * mDisplayMetrics.density + 0.5f);
    }
}
