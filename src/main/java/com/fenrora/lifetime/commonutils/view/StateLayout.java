/*
 * Keeps four inflated state views as extra children beside the page's own children and switches
 * which of them is visible. Each show call records the state in mShowState and walks every child:
 * a child that is not one of the four counts as content and is visible only in STATE_CONTENT,
 * while each state view is visible only in its own state. The text and image setters change the
 * inflated views in place, so they work before or after the matching show call.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.R;

/**
 * Wraps a page's content (its children in the layout) and shows one state at a time: the content,
 * loading, empty, error or no network. A tap on the error or no-network view calls the listener
 * given to setErrorClick (the screen's retry).
 */
public class StateLayout extends FrameLayout {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_NO_NET = 3;
    public static final int STATE_ERROR = 4;

    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private View mNoNetView;
    private TextView mEmptyText;
    private ImageView mEmptyImage;
    private TextView mErrorText;
    /**
     * Last state passed to show; getShowState returns it.
     */
    private int mShowState = STATE_CONTENT;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this as parent but not attached, so each root keeps its layout params when
        // added below.
        mLoadingView = inflater.inflate(R.layout.state_layout_loading, this, false);
        mEmptyView = inflater.inflate(R.layout.state_layout_empty, this, false);
        mErrorView = inflater.inflate(R.layout.state_layout_error, this, false);
        mNoNetView = inflater.inflate(R.layout.state_layout_no_net, this, false);
        mEmptyText = (TextView) mEmptyView.findViewById(R.id.state_empty_text);
        mEmptyImage = (ImageView) mEmptyView.findViewById(R.id.state_empty_image);
        mErrorText = (TextView) mErrorView.findViewById(R.id.state_error_text);
        addView(mLoadingView);
        addView(mEmptyView);
        addView(mErrorView);
        addView(mNoNetView);
        // Runs before the children declared in XML are added, so those keep their own visibility
        // until the next show call.
        show(STATE_CONTENT);
    }

    public void showContentView() {
        show(STATE_CONTENT);
    }

    public void showLoadingView() {
        show(STATE_LOADING);
    }

    public void showEmptyView() {
        show(STATE_EMPTY);
    }

    public void showNoNetView() {
        show(STATE_NO_NET);
    }

    /**
     * Shows the error view with msg, or its default text when msg is null.
     */
    public void showErrorView(String msg) {
        // The text is set first, so the view already shows the message when it turns visible.
        mErrorText.setText(msg == null ? getResources().getString(R.string.state_error) : msg);
        show(STATE_ERROR);
    }

    public int getShowState() {
        return mShowState;
    }

    public void setErrorClick(OnClickListener listener) {
        // Both views share one listener, so a retry runs from either screen.
        mErrorView.setOnClickListener(listener);
        mNoNetView.setOnClickListener(listener);
    }

    public void setEmptyHintText(String text) {
        mEmptyText.setText(text);
    }

    public void setEmptyImageRes(int resId) {
        mEmptyImage.setImageResource(resId);
        // The image is made visible whenever a resource is given.
        mEmptyImage.setVisibility(VISIBLE);
    }

    /**
     * For example, show(STATE_LOADING) hides every content child, shows only mLoadingView and
     * hides the other three state views.
     */
    private void show(int state) {
        mShowState = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Compared by identity: any other child, wherever it sits, is treated as content.
            boolean stateView = child == mLoadingView || child == mEmptyView || child == mErrorView || child == mNoNetView;
            if (!stateView) {
                child.setVisibility(state == STATE_CONTENT ? VISIBLE : GONE);
            }
        }
        mLoadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        mEmptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        mErrorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        mNoNetView.setVisibility(state == STATE_NO_NET ? VISIBLE : GONE);
    }
}
