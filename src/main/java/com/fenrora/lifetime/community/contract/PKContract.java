/*
 * Declares a paged vote list with three queries: all votes, PK votes and plain votes, each taking
 * a load-more flag. The view has a single notifyData callback for PkVoteBean entries and a page
 * number.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.PkVoteBean;

import java.util.List;

public interface PKContract {
     interface IPKView extends BaseNetWorkView {
         void notifyData(List<PkVoteBean> list, int pageNum);
     }

    interface IPKPresenter extends BasePresenter<IPKView> {
        void getVoteAll(boolean isLoadMore);
        void getVotePk(boolean isLoadMore);
        void getVote(boolean isLoadMore);
    }
}
