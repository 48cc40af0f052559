/*
 * Phone check for a building: the view exposes the typed phone and code through getters, and the
 * presenter requests a code, verifies the pair, and fetches a community phone.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public class MineBuildingVerifyContract {
    public interface Presenter extends BasePresenter<View> {
        void getVerifyCode(String phone);

        void verifyMobile(String phone, String code);

        void getCommunityPhone(String communityId);
    }

    public interface View extends BaseView {
        String getPhone();

        String getVerCode();

        /**
         * Reports the outcome as an int error code, not a boolean.
         */
        void notifyVerifyCode(int errorCode);

        void notifyPhone(String phone);
    }
}
