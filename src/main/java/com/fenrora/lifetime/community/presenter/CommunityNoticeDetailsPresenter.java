/*
 * Loads a single community notice by its ID and shows it. Failures go to handleError. A result is
 * passed to notifyDetail and then the content state is shown, but only while the view is attached.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.NoticeBean;
import com.fenrora.lifetime.community.contract.CommunityNoticeDetailsContract;

public class CommunityNoticeDetailsPresenter extends BasePresenterImpl<CommunityNoticeDetailsContract.ICommunityNoticeDetailsView>
                                            implements CommunityNoticeDetailsContract.ICommunityNoticeDetailsPrensenter{
    @Override
    public void getNoticeDetail(String noticeId) {
        BHouseApi.instance().getNoticeDetail(noticeId)
                .subscribe(new SimpleSubscriber<NoticeBean>() {
                    @Override
                    protected void onError(ApiException ex) {
                        handleError(ex);
                    }

                    @Override
                    public void onNext(NoticeBean noticeBean) {
                        if(mView!=null) {
                            // The notice is forwarded without a null check.
                            mView.notifyDetail(noticeBean);
                            mView.showContentState();
                        }
                    }
                });
    }
}
