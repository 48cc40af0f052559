/*
 * Loads the logged-in user's family members and shows them. A non-empty list switches the view to
 * content state and hands the list over, while a null or empty list shows the empty state. Request
 * errors go to the base class's handleError. Nothing touches the view once it has been detached.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.FamilyMemberBean;
import com.fenrora.lifetime.mine.contract.MineFamilyMemberContract;

import java.util.List;

public class MineFamilyMemberPresenter extends BasePresenterImpl<MineFamilyMemberContract.View> implements MineFamilyMemberContract.Presenter {

    @Override
    public void getFamilyList() {
        MineApi.instance().getFamilyList(Data.getUserId()).subscribe(new SimpleSubscriber<List<FamilyMemberBean>>() {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(List<FamilyMemberBean> value) {

                if (mView != null) {
                    // Content state is shown before the list is set, and a null list is treated
                    // the same as an empty one.
                    if (value != null && value.size() > 0) {
                        mView.showContentState();
                        mView.setFamilyList(value);
                    } else {
                        mView.showEmptyState();
                    }
                }

            }
        });
    }
}
