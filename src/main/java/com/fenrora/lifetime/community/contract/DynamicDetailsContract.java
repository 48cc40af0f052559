/*
 * Declares a post detail screen. The presenter loads the post by dactId and userId, loads an
 * attached vote or PK by its own id, likes the post, pages replies, and adds replies and reports.
 * The view has one notify callback per kind of result.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.bean.ReplyVosBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.DynamicDataBean;
import com.fenrora.lifetime.community.bean.LikeBean;
import com.fenrora.lifetime.community.bean.PkDetailsBean;
import com.fenrora.lifetime.community.bean.VoteBean;

import java.util.List;

public interface DynamicDetailsContract {

    interface IDynamicDetailsView extends BaseNetWorkView {
        void notifyDynamicDetails(DynamicDataBean dynamicData);
        void notifyVote(VoteBean vote);
        void notifyPk(PkDetailsBean pkDetails);
        void notifyLike(LikeBean like);
        void notifyReplyList(List<ReplyVosBean> replyList);
        /**
         * Asks the view to clear its text input, which the presenter can request once a reply is
         * added.
         */
        void cleanEditText();
    }

    interface IDynamicDetailsPresenter extends BasePresenter<IDynamicDetailsView> {
        void getDynamicDetails(String dactId, String userId);
        void getDataVote(String voteId);
        void getDataPk(String pkId);
        void likeIt(String dactId, String userId);
        /**
         * Replies are paged by an explicit page number here, unlike the list contracts that take
         * only a load-more flag.
         */
        void replyList(String dactId, int pageNum);
        void addReply(String dactId, String userId, String replyContent, String type);
        void addReport(String dactId, String userId, String reportType);
    }
}
