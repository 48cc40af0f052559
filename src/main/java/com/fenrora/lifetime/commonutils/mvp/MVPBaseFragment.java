package com.fenrora.lifetime.commonutils.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenrora.lifetime.commonutils.base.BaseFragment;
import com.fenrora.lifetime.commonutils.view.StateLayout;

import java.lang.reflect.ParameterizedType;

/**
 * MVP fragment base: makes the presenter of type argument P, attaches it while the fragment lives,
 * and shows the page states on the StateLayout given to initStateLayout.
 */
public abstract class MVPBaseFragment<V extends BaseView, P extends BasePresenterImpl<V>> extends BaseFragment
        implements BaseView {

    protected final static int STATE_REFRESH_MANUAL = 0x01;

    public P mPresenter;
    protected StateLayout mStateLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = newPresenter(this);
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * Builds type argument 1 (the presenter) of the screen's generic superclass; null on failure.
     */
    static <E> E newPresenter(Object screen) {
        try {
            return ((Class<E>) ((ParameterizedType) screen.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[1]).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void initStateLayout(View view, int stateLayoutId) {
        if (view != null) {
            initStateLayout((StateLayout) view.findViewById(stateLayoutId));
        }
    }

    protected void initStateLayout(StateLayout stateLayout) {
        if (stateLayout != null) {
            mStateLayout = stateLayout;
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
