/*
 * Drives the complaint-and-praise screen; its one method switches the view to content and then to
 * the empty state, and it expects an attached view.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.community.contract.ComplaintAndPraiseContract;

public class ComplaintAndPraisePresenter extends BasePresenterImpl<ComplaintAndPraiseContract.IComplaintAndPraiseView> implements ComplaintAndPraiseContract.IComplaintAndPraisePresenter {

    public void showEmpty()
    {
        mView.showContentState();
        mView.showEmptyState();
    }
}
