/*
 * Shows one vote, chosen by the "id" extra. A CommunityVoteDetailsView built with that id is added
 * to the container, and the presenter loads the vote and passes it back through notify into the
 * card. When the card reports a successful vote through voteSeccess, the presenter loads the same
 * id again so the card shows fresh data.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.VoteBean;
import com.fenrora.lifetime.community.contract.CommunityVoteDetailsContract;
import com.fenrora.lifetime.community.presenter.CommunityVoteDetailsPresenter;
import com.fenrora.lifetime.community.view.CommunityVoteDetailsView;

/**
 * One vote (extra "id"): the vote card with its options; the card casts the user's choice.
 */
public class CommunityVoteDetailsActivity extends MVPBaseActivity<CommunityVoteDetailsContract.ICommunityVoteDetailsView, CommunityVoteDetailsPresenter> implements CommunityVoteDetailsContract.ICommunityVoteDetailsView {

    /**
     * Vote id from the intent; reused for the first load, for the retry after an error and for the
     * reload after voting.
     */
    private String id;
    private CommunityVoteDetailsView voteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_vote_details);
        initStateLayout(R.id.state_layout);
        id = getIntent().getStringExtra("id");
        voteView = new CommunityVoteDetailsView(this, id);
        ((LinearLayout) findViewById(R.id.vote_details_container)).addView(voteView);
        showLoadingState();
        // The loading state is shown before the request starts; the result arrives later through
        // notify.
        mPresenter.getData(id);
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getData(id);
    }

    @Override
    public void notify(VoteBean vote) {
        voteView.notifyData(vote);
    }

    @Override
    public void voteSeccess() {
        // The vote is reloaded from the presenter rather than changed locally, so after voting the
        // card shows what the server returns.
        mPresenter.getData(id);
    }
}
