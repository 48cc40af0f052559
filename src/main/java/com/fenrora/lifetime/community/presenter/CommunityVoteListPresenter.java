package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.community.contract.VoteListContract;

/**
 * 描述:投票列表
 */

public class CommunityVoteListPresenter extends BasePresenterImpl<VoteListContract.IVoteListView> implements VoteListContract.IVoteListPresenter {
    
}
