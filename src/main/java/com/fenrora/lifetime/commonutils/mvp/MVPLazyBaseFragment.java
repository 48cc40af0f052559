/*
 * Base fragment for the MVP screens. onCreate builds the presenter by reflection from the
 * subclass's second type argument and attaches this fragment as its view, while a LazyHelper fed
 * by onViewCreated and setUserVisibleHint reports visibility to onFragmentVisibleChange. An
 * optional StateLayout, bound through initStateLayout, switches between loading, empty, error,
 * no-network and content views, and each show method does nothing until one is bound. Tapping the
 * error view, or a connectivity broadcast registered the first time the no-network view is shown,
 * calls refreshDataWhenError, which subclasses override to reload. onDestroy detaches the
 * presenter and unregisters that receiver.
 */
package com.fenrora.lifetime.commonutils.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenrora.lifetime.commonutils.base.BaseFragment;
import com.fenrora.lifetime.commonutils.util.LazyHelper;
import com.fenrora.lifetime.commonutils.util.NetWorkUtils;
import com.fenrora.lifetime.commonutils.view.StateLayout;

import java.lang.reflect.ParameterizedType;

/**
 * Description: MVP.fragment的基类，持有统一的StateLayout, 支持懒加载
 */
public abstract class MVPLazyBaseFragment<V extends BaseView, T extends BasePresenterImpl<V>> extends BaseFragment
        implements BaseView, LazyHelper.OnFragmentVisibleListener {

    //本地手动刷新
    protected final static int STATE_REFRESH_MANUAL = 0x01;
    //网络变化刷新
    protected final static int STATE_REFRESH_NET_CHANGE = 0x02;

    protected View mRootView;
    protected StateLayout mStateLayout;
    protected NetWorkStatusReceiver mNetWorkStatusReceiver;
    public T mPresenter;

    private LazyHelper mLazyHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 泛型参数T无法实例化时，mPresenter为null，会空指针报错
        mPresenter = getInstance(this, 1);
        // The cast to V is unchecked, so the concrete fragment is expected to implement its own
        // view type V.
        mPresenter.attachView((V) this);
        mLazyHelper = new LazyHelper(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // The receiver exists only after showNoNetState has registered it, so unregistering is
        // skipped otherwise.
        if (mNetWorkStatusReceiver != null) {
            getContext().unregisterReceiver(mNetWorkStatusReceiver);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLazyHelper.onViewCreated();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call setUserVisibleHint before onCreate has created the helper, hence the
        // null check.
        if (mLazyHelper != null) {
            mLazyHelper.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible, boolean isFirstVisible) {

    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Reads the type argument at index i from the class that o's runtime class directly extends,
     * then calls its no-arg constructor. With i = 1 this picks T, so the concrete fragment must
     * extend this class directly with both type arguments. Any failure is printed and null is
     * returned.
     */
    public <E> E getInstance(Object o, int i) {
        E t = null;
        try {
            t = ((Class<E>) ((ParameterizedType) (o.getClass()
                    .getGenericSuperclass())).getActualTypeArguments()[i])
                    .newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    protected void initStateLayout(View view, int state_layout_id) {
        if (view != null) {
            // findViewById returns null for a missing id, and the overload below ignores null.
            initStateLayout((StateLayout) view.findViewById(state_layout_id));
        }
    }

    protected void initStateLayout(StateLayout stateLayout) {
        if (stateLayout != null) {
            mStateLayout = stateLayout;
            // Tapping the error view counts as a manual retry.
            mStateLayout.setErrorClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshDataWhenError(STATE_REFRESH_MANUAL);
                }
            });
        }
    }

    @Override
    public void refreshCompleted() {

    }

    @Override
    public void nonMoreData(boolean is_step_shows) {

    }

    @Override
    public void showEmptyState() {
        if (mStateLayout != null) {
            mStateLayout.showEmptyView();
        }
    }

    @Override
    public void showErrorState() {
        if (mStateLayout != null) {
            mStateLayout.showErrorView(null);
        }
    }

    public void showErrorState(String errorMsg) {
        if (mStateLayout != null) {
            mStateLayout.showErrorView(errorMsg);
        }
    }

    @Override
    public void showLoadingState() {
        if (mStateLayout != null) {
            mStateLayout.showLoadingView();
        }
    }

    @Override
    public void showNoNetState() {
        if (mStateLayout != null) {
            mStateLayout.showNoNetView();

            // The receiver is registered at most once per fragment, however often the no-network
            // view is shown.
            if (mNetWorkStatusReceiver == null) {
                mNetWorkStatusReceiver = new NetWorkStatusReceiver();
                getContext().registerReceiver(mNetWorkStatusReceiver,
                        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
        }
    }

    @Override
    public void showContentState() {
        if (mStateLayout != null) {
            mStateLayout.showContentView();
        }
    }

    /**
     * By default this only shows the loading view, so subclasses override it to request data
     * again; state tells a manual retry from a network change.
     */
    protected void refreshDataWhenError(int state) {
        showLoadingState();
    }

    public View getRootView() {
        return mRootView;
    }

    public class NetWorkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                boolean hasNet = NetWorkUtils.isNetworkConnected(getContext());
                // 网络恢复连接就去请求
                if (hasNet && mStateLayout.getShowState() == 3) {
                    // The reload runs only when a network is connected and the layout's show state
                    // equals 3.
                    refreshDataWhenError(STATE_REFRESH_NET_CHANGE);
                }
            }
        }
    }
}
