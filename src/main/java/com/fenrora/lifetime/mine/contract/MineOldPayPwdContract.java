/*
 * Pairs a view and presenter for checking the old payment password: the presenter fetches a
 * verification code and verifies the old password with that code, and the view moves on through
 * toNextPage.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

public class MineOldPayPwdContract {

    public interface IView extends BaseNetWorkView {
        void toNextPage();
    }

    public interface IPresenter extends BasePresenter<IView> {
        void getVerCode();

        void verifyOldPayPwd(String oldPwd, String verCode);
    }
}
