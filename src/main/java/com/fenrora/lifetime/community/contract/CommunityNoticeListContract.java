/*
 * Declares a paged notice list. listNotice takes only a load-more flag, so the presenter, not the
 * caller, tracks the page. The view receives each page of NoticeBean entries with its page number.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.NoticeBean;

import java.util.List;

public interface CommunityNoticeListContract {

    interface ICommunityNoticeView extends BaseNetWorkView {
        void notifyNoticeListData(List<NoticeBean> communityNoticeList, int pageNum);
    }

    interface ICommunityNoticePrensenter extends BasePresenter<ICommunityNoticeView> {
        void listNotice(boolean isLoadMore);
    }
}
