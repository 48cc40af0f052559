/*
 * Loads one community post for the current user and acts on it: a PK vote, a plain vote or a
 * general dynamic entry, plus its reply list, replies, likes and reports. Each method makes one
 * BHouseApi call, passing Data.getUserId() where the endpoint takes a user. The result goes to a
 * SimpleSubscriber whose callbacks push data into the view or show a toast. Most callbacks check
 * mView for null first, since a response may arrive when no view is attached. The class holds no
 * fields, so the methods can be called in any order.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.ReplyVosBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.DynamicDataBean;
import com.fenrora.lifetime.community.bean.LikeBean;
import com.fenrora.lifetime.community.bean.PkDetailsBean;
import com.fenrora.lifetime.community.bean.VoteBean;
import com.fenrora.lifetime.community.contract.DynamicDetailsContract;

public class DynamicDetailsPresenter extends BasePresenterImpl<DynamicDetailsContract.IDynamicDetailsView> implements DynamicDetailsContract.IDynamicDetailsPresenter {
    @Override
    public void getDataPk(String businessId) {
        // Fetches the PK details for businessId as seen by the current user. On success the bean
        // goes to notifyPk, then the content state is shown and refreshCompleted ends the refresh.
        BHouseApi.instance().getPkVoteDetials(businessId, Data.getUserId()).subscribe(new SimpleSubscriber<PkDetailsBean>() {

            @Override
            protected void onError(ApiException ex) {
                // Errors go to the base class handleError, and only while a view is attached.
                if (null != mView) {
                    handleError(ex);
                }
            }

            @Override
            public void onNext(PkDetailsBean repair) {
                if (null != mView) {
                    mView.notifyPk(repair);
                    mView.showContentState();
                    mView.refreshCompleted();
                }
            }

        });
    }

    @Override
    public void getDataVote(String businessId) {
        // Same flow as getDataPk, for a plain vote; the VoteBean is delivered through notifyVote.
        BHouseApi.instance().getVoteDetials(businessId, Data.getUserId()).subscribe(new SimpleSubscriber<VoteBean>() {

            @Override
            protected void onError(ApiException ex) {
                if (null != mView) {
                    handleError(ex);
                }
            }

            @Override
            public void onNext(VoteBean repair) {
                if (null != mView) {
                    mView.notifyVote(repair);
                    mView.refreshCompleted();
                    mView.showContentState();
                }
            }

        });

    }

    @Override
    public void getDynamicDetails(String businessId,String businTypecode) {
        // The user id comes first for this endpoint, while the PK and vote endpoints take
        // businessId first; businTypecode is passed through unchanged.
        BHouseApi.instance().getDynamicDetails(Data.getUserId(), businessId, businTypecode)
                .subscribe(new SimpleSubscriber<DynamicDataBean>() {
            @Override
            protected void onError(ApiException ex) {
                if (null!= mView){
                    handleError(ex);
                }
            }

            @Override
            public void onNext(DynamicDataBean dynamicDataBean) {
                if (null!= mView){
                    mView.refreshCompleted();
                    mView.showContentState();
                    // Unlike the PK and vote loaders, the bean is delivered last, after the
                    // refresh is ended and the content state is shown.
                    mView.notifyDynamicDetails(dynamicDataBean);
                }
            }
        });
    }

    @Override
    public void addReply(String replyId, String businessId, String businessType, String content) {
        // replyId, businessId, businessType and content are passed straight through with the user
        // id. The returned string is not read; only its arrival counts as success.
        BHouseApi.instance().addReply(Data.getUserId(), replyId, businessId, businessType, content)
                .subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                if (mView != null){
                    ToastUtils.showSuccessToast("评论成功");
                    // The input box is cleared only on success, so a failed post keeps the typed
                    // text.
                    mView.cleanEditText();
                }
            }

            @Override
            protected void onError(ApiException ex) {
                if (null!=mView){
                    // The server message is shown as an error toast and the view is left
                    // unchanged.
                    ToastUtils.showErrorToast(ex.getMsg());
                }
            }
        });
    }

    @Override
    public void likeIt(String commentBusinesId, String likeStatus) {
        // likeStatus is sent as given, and the returned LikeBean is passed to notifyLike
        // unchanged.
        BHouseApi.instance().addUserLikeById(Data.getUserId(), commentBusinesId, likeStatus)
                .subscribe(new SimpleSubscriber<LikeBean>() {

            @Override
            protected void onError(ApiException ex) {
                if (null!=mView){
                    ToastUtils.showErrorToast(ex.getMsg());
                }
            }

            @Override
            public void onNext(LikeBean likeBean) {
                if (null!=mView) {
                    mView.notifyLike(likeBean);
                }
            }
        });
    }

    @Override
    public void addReport(String businessId, String tipoffContentId, String tipoffType) {
        BHouseApi.instance().addReport(Data.getUserId(), businessId, tipoffContentId, tipoffType)
                .subscribe(new SimpleSubscriber<String>() {
            @Override
            protected void onError(ApiException ex) {
                // Both report callbacks only raise toasts, so they run whether or not a view is
                // attached.
                ToastUtils.showWarningToast(ex.getMsg());
            }

            @Override
            public void onNext(String s) {
                ToastUtils.showSuccessToast("举报成功");
            }
        });
    }

    @Override
    public void replyList(String businessId, int page) {
        // Requests page number page of the replies with a fixed page size of 10. The caller keeps
        // the page counter, unlike PKPresenter, which keeps its own.
        BHouseApi.instance().replyList(businessId,page,10).subscribe(new SimpleSubscriber<PageBean<ReplyVosBean>>() {

            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(PageBean<ReplyVosBean> replyVosBeanPageBean) {
                // A null page or a missing view skips the update entirely. Otherwise nonMoreData
                // receives hasNext() directly, the refresh is ended, and the page's list is handed
                // to notifyReplyList.
                if (null!=replyVosBeanPageBean&&null!=mView) {

                    mView.nonMoreData(replyVosBeanPageBean.hasNext());
                    mView.refreshCompleted();
                    mView.notifyReplyList(replyVosBeanPageBean.list);
                }
            }
        });
    }
}
