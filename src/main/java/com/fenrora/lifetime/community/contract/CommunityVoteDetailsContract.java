/*
 * Declares a vote detail screen. The presenter loads a vote by id and submits an option id
 * together with a version string. The view gets the VoteBean and a success callback.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.VoteBean;

public interface CommunityVoteDetailsContract {

    interface ICommunityVoteDetailsView extends BaseNetWorkView {
        void notify(VoteBean vote);
        void voteSeccess();
    }

    interface ICommunityVoteDetailsPrensent extends BasePresenter<ICommunityVoteDetailsView> {
        void getData(String voteId);
        void vote(String optionId, String version);
    }
}
