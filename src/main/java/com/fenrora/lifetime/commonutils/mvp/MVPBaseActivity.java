/*
 * The presenter is built by reflection and attached inside super.onCreate, so it is ready as soon
 * as a subclass's onCreate continues; it is detached after super.onDestroy. Toolbar views are
 * looked up from onContentChanged, which setContentView triggers, so they exist only after
 * setContentView. Page-state calls do nothing until initStateLayout finds a StateLayout, whose
 * retry click goes through refreshDataWhenError.
 */
package com.fenrora.lifetime.commonutils.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.bean.Toolbar;
import com.fenrora.lifetime.commonutils.view.StateLayout;

import java.lang.reflect.ParameterizedType;

/**
 * MVP activity base: makes the presenter of type argument P and attaches it while the activity
 * lives, shows the page states on the StateLayout given to initStateLayout, and runs the toolbar
 * of the content layout: toolbar_left (back, finishes), toolbar_title (the activity's label unless
 * the layout gives a text) and toolbar_right (a text button; setTbRightView adds one to the
 * toolbar container when the layout has none). Clicks on them go to onClick.
 */
public abstract class MVPBaseActivity<V extends BaseView, P extends BasePresenterImpl<V>> extends BaseActivity
        implements BaseView {

    /**
     * The only state value this class passes to refreshDataWhenError, sent by the retry click of
     * the state layout.
     */
    protected final static int STATE_REFRESH_MANUAL = 0x01;

    /**
     * Null when newPresenter fails; code in this class checks for that before using it.
     */
    public P mPresenter;
    protected StateLayout mStateLayout;
    protected View mTbLeftView;
    protected TextView mTbRightView;
    private TextView mTbTitleView;
    /**
     * Set in onContentChanged, so an initToolbar call before setContentView returns without
     * looking anything up.
     */
    private boolean mContentSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = newPresenter();
        if (mPresenter != null) {
            // V is erased, so this cast is not checked here; the subclass must implement V itself,
            // or a ClassCastException appears where the presenter first uses mView as V.
            mPresenter.attachView((V) this);
        }
    }

    /**
     * Builds type argument 1 (the presenter) of the screen's generic superclass; null on failure.
     */
    private P newPresenter() {
        try {
            // Reads the type arguments of the direct superclass only: for a screen declared as
            // extends MVPBaseActivity<LoginView, LoginPresenter>, index 1 gives LoginPresenter. A
            // subclass of such a screen has a superclass without type arguments, the cast throws
            // and null is returned; the presenter also needs a public no-argument constructor.
            return ((Class<P>) ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[1]).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching after super means presenter callbacks arriving later find mView null.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs on every setContentView, so the toolbar views are looked up again for each new
        // layout.
        mContentSet = true;
        initToolbar();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Looks up the toolbar views of the content layout; before setContentView it waits for it.
     */
    protected void initToolbar() {
        if (!mContentSet) {
            return;
        }
        mTbLeftView = findViewById(R.id.toolbar_left);
        mTbTitleView = (TextView) findViewById(R.id.toolbar_title);
        mTbRightView = (TextView) findViewById(R.id.toolbar_right);
        if (mTbLeftView != null) {
            mTbLeftView.setOnClickListener(this);
        }
        if (mTbRightView != null) {
            mTbRightView.setOnClickListener(this);
        }
        // A title text given in the layout wins; only an empty title view falls back to the
        // activity label.
        if (mTbTitleView != null && TextUtils.isEmpty(mTbTitleView.getText())) {
            mTbTitleView.setText(getTitle());
        }
    }

    public void setTitleName(String title) {
        // Has no effect before setContentView, since the title view is found only then.
        if (mTbTitleView != null) {
            mTbTitleView.setText(title);
        }
    }

    public void setTbRightView(Toolbar toolbar) {
        // Built only when the layout has no toolbar_right; later calls reuse it and just update
        // its text and colour.
        if (mTbRightView == null) {
            View bar = findViewById(R.id.toolbar);
            // With no toolbar container, or one that is not a ViewGroup, the call returns without
            // showing anything.
            if (!(bar instanceof ViewGroup)) {
                return;
            }
            mTbRightView = new TextView(this);
            // The toolbar_right id lets onClick and a later initToolbar treat it like a
            // layout-defined button.
            mTbRightView.setId(R.id.toolbar_right);
            mTbRightView.setGravity(Gravity.CENTER);
            // Padding is 30 pixels on each side, not dp, so it takes less physical space on denser
            // screens.
            mTbRightView.setPadding(30, 0, 30, 0);
            mTbRightView.setOnClickListener(this);
            // In a RelativeLayout the button is pinned to the right edge at full height; any other
            // container appends it with its default layout params.
            if (bar instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ((ViewGroup) bar).addView(mTbRightView, lp);
            } else {
                ((ViewGroup) bar).addView(mTbRightView);
            }
        }
        // toolbar must be non-null; its pic flag is not read, so the button always shows text.
        mTbRightView.setText(toolbar.getRightText());
        // 0 keeps the current text colour; any other value is resolved as a colour resource id
        // through ContextCompat.
        if (toolbar.getTextColor() != 0) {
            mTbRightView.setTextColor(ContextCompat.getColor(this, toolbar.getTextColor()));
        }
        // Set visible on every call, so a layout-defined right view that starts hidden is shown.
        mTbRightView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; a subclass that handles toolbar_right must call
        // super to keep back working.
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }

    protected void initStateLayout(int stateLayoutId) {
        View view = findViewById(stateLayoutId);
        // A missing id or a view of another type leaves mStateLayout null, and every show*State
        // call then does nothing.
        if (view instanceof StateLayout) {
            mStateLayout = (StateLayout) view;
            mStateLayout.setErrorClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshDataWhenError(STATE_REFRESH_MANUAL);
                }
            });
        }
    }

    /**
     * Called by the retry on the error / no-network view; subclasses reload after super.
     */
    protected void refreshDataWhenError(int state) {
        showLoadingState();
    }

    @Override
    public void refreshCompleted() {
    }

    @Override
    public void nonMoreData(boolean hasMore) {
    }

    @Override
    public void showContentState() {
        if (mStateLayout != null) {
            mStateLayout.showContentView();
        }
    }

    @Override
    public void showLoadingState() {
        if (mStateLayout != null) {
            mStateLayout.showLoadingView();
        }
    }

    @Override
    public void showEmptyState() {
        if (mStateLayout != null) {
            mStateLayout.showEmptyView();
        }
    }

    @Override
    public void showErrorState() {
        // The interface variant passes no message; showErrorState(String) shows a specific text.
        showErrorState(null);
    }

    public void showErrorState(String errorMsg) {
        if (mStateLayout != null) {
            mStateLayout.showErrorView(errorMsg);
        }
    }

    @Override
    public void showNoNetState() {
        if (mStateLayout != null) {
            mStateLayout.showNoNetView();
        }
    }
}
