/*
 * Pairs a view and presenter for setting a payment password: the presenter fetches a verification
 * code and takes the new password with its confirmation, and the view is told to finish.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

public class MineSetPayPwdContract {

    public interface IView extends BaseNetWorkView {
        void finishActivity();
    }

    public interface IPresenter extends BasePresenter<IView> {
        void getVerCode();

        void setPayPwd(String newPwd, String confirmPwd);
    }
}
