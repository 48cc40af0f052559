/*
 * Loads one vote's details for the current user and casts that user's choice. Details go to the
 * view and switch it to content, while casting reports its result only by toast and a success
 * callback.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.VoteBean;
import com.fenrora.lifetime.community.contract.CommunityVoteDetailsContract;

/**
 * 描述:投票详情页
 */

public class CommunityVoteDetailsPresenter extends BasePresenterImpl<CommunityVoteDetailsContract.ICommunityVoteDetailsView> implements CommunityVoteDetailsContract.ICommunityVoteDetailsPrensent {
    
    @Override
    public void getData(String id) {
        // A failed load goes to the base handleError; on success the view gets the data, then the
        // refresh ends and content is shown, in that order.
        BHouseApi.instance().getVoteDetials(id, Data.getUserId()).subscribe(new SimpleSubscriber<VoteBean>() {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(VoteBean voteBeans) {
                if (mView != null){
                    mView.notify(voteBeans);
                    mView.refreshCompleted();
                    mView.showContentState();
                }
            }
        });
    }

    @Override
    public void vote(String voteId, String optionIds) {
        // optionIds is passed on as a single string, so joining several options is left to the
        // caller.
        BHouseApi.instance().vote(Data.getUserId(),voteId, optionIds).subscribe(new SimpleSubscriber<ApiResult>() {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(ApiResult apiResult) {
                // Failed requests are ignored, and a reply with a nonzero code shows the server's
                // msg as an error toast instead.
                if (apiResult.code == 0){
                    ToastUtils.showSuccessToast("投票成功");
                    // mView may already be detached once the screen is closed.
                    if (mView != null){
                        mView.voteSeccess();
                    }
                } else {
                    ToastUtils.showErrorToast(apiResult.msg);
                }
            }
        });
    }
}
