/*
 * Fetches the splash ads for the START_PAGE position and passes the view either the first entry or
 * null. This lets the view handle the ad case and the no-ad case, including request errors,
 * through the one setSplash callback.
 */
package com.branenex.xjtfzsyyt.presenter;

import com.branenex.xjtfzsyyt.api.MainApi;
import com.branenex.xjtfzsyyt.contract.GuideContract;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.SplashBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;

import java.util.List;

/**
 * 启动页广告：取广告位的第一条交给页面；没有广告或请求失败时交 null。
 */
public class GuidePresenter extends BasePresenterImpl<GuideContract.View> implements GuideContract.Presenter {

    //启动页广告位
    private static final String SPLASH_POSITION = "START_PAGE";

    @Override
    public void getSplash() {
        MainApi.instance().getSplash(SPLASH_POSITION).subscribe(new SimpleSubscriber<List<SplashBean>>() {
            @Override
            protected void onError(ApiException ex) {
                // Skipped when no view is attached, both here and in onNext.
                if (mView != null) {
                    mView.setSplash(null);
                }
            }

            @Override
            public void onNext(List<SplashBean> splashBeans) {
                if (mView != null) {
                    // An empty list counts as no ad, and any entries after the first are ignored.
                    mView.setSplash(splashBeans.isEmpty() ? null : splashBeans.get(0));
                }
            }
        });
    }
}
