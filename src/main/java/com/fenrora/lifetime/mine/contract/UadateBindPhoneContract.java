/*
 * Declares a presenter and view for binding a new mobile number: the presenter requests a code for
 * a phone number and submits the number with that code, and the view has two no-argument
 * callbacks.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public interface UadateBindPhoneContract {

    interface IUadateBindPhonePresenter extends BasePresenter<IUadateBindPhoneView> {

        void firstUpdateMobile(String mobilePhone, String verifyCode);

        void getVerifyCode(String mobilePhone);
    }

    interface IUadateBindPhoneView extends BaseView{

        void judgeSuccess();

        void notifyVerifyCode();
    }
}
