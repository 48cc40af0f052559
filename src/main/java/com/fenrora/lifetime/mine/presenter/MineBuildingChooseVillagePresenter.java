/*
 * Fetches the villages for a given id and shows them in the village picker. A non-empty list goes
 * to the view in content state, while a null or empty reply shows the empty state. Request errors
 * are passed to handleError, and no view call is made after the view has detached.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.Village;
import com.fenrora.lifetime.mine.contract.MineBuildingChooseVillageContract;

import java.util.List;

public class MineBuildingChooseVillagePresenter extends BasePresenterImpl<MineBuildingChooseVillageContract.View> implements MineBuildingChooseVillageContract.Presenter {
    @Override
    public void getVillageListById(String id) {
        MineApi.instance().getVillageList(id)
                .subscribe(new SimpleSubscriber<List<Village>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        handleError(ex);
                    }

                    @Override
                    public void onNext(List<Village> villageList) {
                        // A null reply and an empty list are treated the same way, so the view
                        // never receives an empty list through setVillageList.
                        if (villageList != null && villageList.size() > 0) {
                            if (mView != null) {
                                mView.showContentState();
                                mView.setVillageList(villageList);
                            }
                        } else {
                            if (mView != null) {
                                mView.showEmptyState();
                            }
                        }
                    }
                });
    }
}
