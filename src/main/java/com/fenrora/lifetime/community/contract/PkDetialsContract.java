/*
 * Declares a PK detail screen. The presenter loads the PK, pages its comments, records a vote for
 * an option and adds a comment. The view has a separate callback for the PK, the vote result, the
 * comment page and the comment confirmation.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.CommunityPagingBean;
import com.fenrora.lifetime.community.bean.PkComment;
import com.fenrora.lifetime.community.bean.PkDetailsBean;
import com.fenrora.lifetime.community.bean.PkVoteBackBean;

public interface PkDetialsContract {

    interface IPkDetialsView extends BaseNetWorkView {
        void notifyPk(PkDetailsBean pkDetails);
        void notifyPkBack(PkVoteBackBean pkVoteBack);
        /**
         * Comments arrive wrapped in a CommunityPagingBean, together with the page number and a
         * canRead flag.
         */
        void notifyCommentList(CommunityPagingBean<PkComment> commentList, int pageNumber, boolean canRead);
        void notifyCommentBack();
    }

    interface IPkDetialsPresenter extends BasePresenter<IPkDetialsView> {
        void getData(String pkId);
        void getPkComment(String pkId, boolean isLoadData);
        void pkVote(String pkId, String optionId);
        void addPkComment(String pkId, String comment);
    }
}
