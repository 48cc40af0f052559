/*
 * The presenter requests a verification code for a phone, and the view moves on with the
 * VerifyCodeBean it gets back.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.bean.VerifyCodeBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public class MineLoginContract {
    public interface Presenter extends BasePresenter<View> {
        void getVerifyCode(String phone);
    }
    public interface View extends BaseView {
        void toNextPage(VerifyCodeBean verifyCode);
    }
}
