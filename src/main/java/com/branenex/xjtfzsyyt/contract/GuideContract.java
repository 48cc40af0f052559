/*
 * MVP contract for the guide screen: the presenter fetches an ad, and the view receives one
 * SplashBean to show.
 */
package com.branenex.xjtfzsyyt.contract;

import com.fenrora.lifetime.commonutils.bean.SplashBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public class GuideContract {
    public interface View extends BaseView {

        //广告
        void setSplash(SplashBean splash);

    }

    public interface Presenter extends BasePresenter<View> {

        //获取广告
        void getSplash();

    }
}
