/*
 * Backs the user's building list screen. getBuildingList loads the current user's bound buildings
 * and shows them or an empty state. setDefaultBuild asks the server to mark one building as the
 * default, stores the returned house through Data.setDefaultBuild, posts RoomEvent(true), and then
 * reloads the list through getBuildingList so the screen reflects the new default.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.BuildingBean;
import com.fenrora.lifetime.commonutils.bean.RoomEvent;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.contract.MineBuildingContract;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineBuildingPresenter extends BasePresenterImpl<MineBuildingContract.View> implements MineBuildingContract.Presenter {
    @Override
    public void getBuildingList() {
        CommApi.instance().getBuildingList(Data.getUserId())
                .subscribe(new SimpleSubscriber<List<BuildingBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        handleError(ex);
                    }

                    @Override
                    public void onNext(List<BuildingBean> buildingBeen) {
                        // A null reply and an empty list both lead to the empty state;
                        // setBuildingList only ever receives at least one building.
                        if (buildingBeen != null && buildingBeen.size() > 0) {
                            if (mView != null) {
                                mView.showContentState();
                                mView.setBuildingList(buildingBeen);
                            }
                        } else {
                            if (mView != null) {
                                mView.showEmptyState();
                            }
                        }
                    }
                });
    }

    @Override
    public void setDefaultBuild(final BuildingBean item) {
        // A building already flagged "Y" is the default, so tapping it sends no request.
        if (!"Y".equals(item.getIsDefault())) {
            // The same update call used for editing a house is reused with an empty house id and
            // mobile, and with the flag "Y", to switch only the default.
            MineApi.instance().updateBindRoom(Data.getUserId(), item.getId(), "", "Y", "")
                    .subscribe(new SimpleSubscriber<User.UserHouseBean>(mView.getContext(), true) {
                        @Override
                        protected void onError(ApiException ex) {
                            ToastUtils.showShortToast(ex.getMsg());
                        }

                        @Override
                        public void onNext(User.UserHouseBean userHouseBean) {
                            // The local store and the RoomEvent are skipped for a null reply, but
                            // the list is reloaded either way.
                            if (userHouseBean != null) {
                                Data.setDefaultBuild(userHouseBean);
                                EventBus.getDefault().post(new RoomEvent(true));
                            }
                            // Reloading from the server, rather than editing the item locally,
                            // also clears the "Y" flag on the building that was the default
                            // before.
                            getBuildingList();
                        }
                    });
        }
    }
}
