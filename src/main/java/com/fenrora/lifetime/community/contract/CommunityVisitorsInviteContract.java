/*
 * Declares visitor invitation. The presenter reads a picked contact from its Uri and looks up a
 * phone by contact id; both calls return values directly instead of using a callback. generateEwm
 * takes a visitor name and phone, and the view receives a VisitorBean.
 */
package com.fenrora.lifetime.community.contract;

import android.net.Uri;

import com.fenrora.lifetime.commonutils.bean.VisitorBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public interface CommunityVisitorsInviteContract {

    interface ICommunityVisitorsInviteView extends BaseView {

        void setData(VisitorBean visitorBean);
    }

    interface ICommunityVisitorsInvitePrensent extends BasePresenter<ICommunityVisitorsInviteView> {

        String[] inquireContact(Uri contactData);
        String selectPhone(String contactId);

        void generateEwm(String visitorName,String visitorPhone);
    }
}
