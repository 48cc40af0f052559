/*
 * Fetches the skill categories on each call and gives them to the view.
 */
package com.fenrora.lifetime.share.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.share.api.ShareApi;
import com.fenrora.lifetime.share.bean.SkillClassify;
import com.fenrora.lifetime.share.contract.SkillClassifyContract;

import java.util.List;

public class SkillClassifyPresenter extends BasePresenterImpl<SkillClassifyContract.ISkillClassifyView> implements SkillClassifyContract.ISkillClassifyPresenter {
    @Override
    public void getSKillClassify() {
        ShareApi.instance().getSkillsClassify()
                .subscribe(new SimpleSubscriber<List<SkillClassify>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        handleError(ex);
                    }

                    @Override
                    public void onNext(List<SkillClassify> skillClassify) {
                        // An empty or null list is not passed on and showContentState is not
                        // called, so the view keeps its current state. Request errors go through
                        // the base class's handleError.
                        if (skillClassify != null && skillClassify.size() > 0 && mView != null) {
                            mView.setSKillClassify(skillClassify);
                            mView.showContentState();
                        }

                    }
                });
    }
}
