/*
 * Adding a family member: the presenter turns a picked contact Uri into strings and looks up a
 * phone, and addMember takes no arguments while the view exposes name and phone.
 */
package com.fenrora.lifetime.mine.contract;

import android.net.Uri;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public class MineFamilyMemberAddContract {
    public interface Presenter extends BasePresenter<View> {
        /**
         * Returns a String array, whose layout is set by the implementation.
         */
        String[] inquireContact(Uri result);

        String selectPhone(String id);

        void addMember();
    }

    public interface View extends BaseView {
        String getMemberName();

        String getMemberPhone();
    }
}
