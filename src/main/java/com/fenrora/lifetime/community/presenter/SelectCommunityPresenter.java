/*
 * Backs a screen for choosing a city or community and the user's default building. getCityList
 * loads the children of a parent id. getBuildingList loads the buildings bound to the current user
 * and chooses between the content and empty states. setDefaultBuild sends an update only for a
 * building that is not already marked "Y". On success it stores the returned house through Data,
 * posts two EventBus events and then calls getBuildingList again, so the list is reloaded after
 * each successful update.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.BuildingBean;
import com.fenrora.lifetime.commonutils.bean.RoomDeviceEvent;
import com.fenrora.lifetime.commonutils.bean.RoomEvent;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.CommunityBean;
import com.fenrora.lifetime.community.contract.SelectCommunityContract;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCommunityPresenter extends BasePresenterImpl<SelectCommunityContract.ISelectCommunityView> implements SelectCommunityContract.ISelectCommunityPresenter {

    @Override
    public void getCityList(String parentId) {
        Observable<List<CommunityBean>> observable = BHouseApi.instance().getCityList(parentId);
        observable.subscribe(new SimpleSubscriber<List<CommunityBean>>() {
            @Override
            protected void onError(ApiException ex) {
                if (mView != null) {
                    // On error the view first gets a null city list and then handleError runs, so
                    // the view must accept null in setCityList.
                    mView.setCityList(null);
                }
                handleError(ex);
            }

            @Override
            public void onNext(List<CommunityBean> cities) {
                if (mView != null) {
                    // refreshCompleted is called before the list is set, on every successful
                    // response.
                    mView.refreshCompleted();
                    mView.setCityList(cities);
                }
            }
        });
    }

    @Override
    public void getBuildingList() {
        Observable<List<BuildingBean>> observable = BHouseApi.instance().getBuildingList(Data.getUserId());
        observable.subscribe(new SimpleSubscriber<List<BuildingBean>>() {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(List<BuildingBean> buildingBeen) {
                if (mView == null) {
                    return;
                }
                mView.refreshCompleted();
                // A null or empty building list shows the empty state; otherwise the content state
                // is shown and the list is passed on.
                if (buildingBeen != null && buildingBeen.size() > 0) {
                    mView.showContentState();
                    mView.setBuildingList(buildingBeen);
                } else {
                    mView.showEmptyState();
                }
            }
        });
    }

    @Override
    public void setDefaultBuild(final BuildingBean buildingBean) {
        // A building whose isDefault is already "Y" causes no request at all, so nothing is
        // reloaded and no events are posted.
        if (!"Y".equals(buildingBean.getIsDefault())) {
            Observable<User.UserHouseBean> observable = BHouseApi.instance().updateBindRoom(Data.getUserId(),buildingBean.getId(), "", "Y", "");
            // mView.getContext() is called without a null check, so the view must be attached when
            // setDefaultBuild is called.
            observable.subscribe(new SimpleSubscriber<User.UserHouseBean>(mView.getContext(), true) {
                @Override
                protected void onError(ApiException ex) {
                    ToastUtils.showShortToast(ex.getMsg());
                }

                @Override
                public void onNext(User.UserHouseBean s) {
                    if (s != null) {
                        // The returned house is stored as the default, then a RoomDeviceEvent with
                        // its name and a RoomEvent(true) are posted, in that order.
                        Data.setDefaultBuild(s);
                        EventBus.getDefault().post(new RoomDeviceEvent(s.getFamilyHouseName()));
                        EventBus.getDefault().post(new RoomEvent(true));
                    }
                    // The building list is reloaded after every successful response, even when the
                    // returned house is null.
                    getBuildingList();
                }
            });
        }
    }
}
