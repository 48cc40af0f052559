/*
 * Pairs a view and presenter for the user's own code: getMyCode takes no arguments, and setMyCode
 * hands the view a String.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public class MineQRCodeContract {

    public interface Presenter extends BasePresenter<View> {

        void getMyCode();

    }

    public interface View extends BaseView {

        void setMyCode(String code);
    }

}
