/*
 * Declares the view and presenter pair for the vote list; both interfaces add nothing to their
 * base types.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

/**
 * 投票 契约类
 */
public interface VoteListContract {

    interface IVoteListView extends BaseView {

    }

    interface IVoteListPresenter extends BasePresenter<IVoteListView>{

    }
}
