/*
 * Declares a notice detail screen. The presenter fetches one notice by id, and the view receives
 * it as a NoticeBean, the same bean the notice list contract uses.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.NoticeBean;

public interface CommunityNoticeDetailsContract {

    interface ICommunityNoticeDetailsView extends BaseNetWorkView {
        void notifyDetail(NoticeBean noticeDetail);
    }

    interface ICommunityNoticeDetailsPrensenter extends BasePresenter<ICommunityNoticeDetailsView> {
        void getNoticeDetail(String noticeId);
    }
}
