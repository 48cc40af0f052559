/*
 * Fetches four independent lists for the city service view: periphery welfare by community id,
 * city welfare by city id, the city id bean, and all categories. Each request calls
 * refreshCompleted on success and on failure when a view is attached, so the refresh indicator
 * stops either way. Only success also hands data on. The requests share no state and can finish in
 * any order. A refresh that starts several of them gets one refreshCompleted per finished request.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.CategoryBean;
import com.fenrora.lifetime.community.bean.CityIdBean;
import com.fenrora.lifetime.community.bean.CityWelfare;
import com.fenrora.lifetime.community.bean.CommunityWelfare;
import com.fenrora.lifetime.community.contract.CityServiceContract;

import java.util.List;

public class CityServicePresenter extends BasePresenterImpl< CityServiceContract.ICityServiceView > implements CityServiceContract.ICityServicePresenter {

    @Override
    public void getPeripheryWelfare(String communityId) {
        BHouseApi.instance().getPeripheryWelfare(communityId)
                .subscribe(new SimpleSubscriber< List< CommunityWelfare > >() {
                    // A failure leaves the view's current data as it is; only the refresh
                    // indicator is stopped.
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null)
                        {
                            mView.refreshCompleted();
                        }
                    }

                    // refreshCompleted runs before the data is handed over, and the list is passed
                    // on exactly as received.
                    @Override
                    public void onNext(List< CommunityWelfare > communityBeen) {
                        if (mView != null)
                        {
                            mView.refreshCompleted();
                            mView.notifyCommunityWelfare(communityBeen);
                        }
                    }
                });
    }

    @Override
    public void getCityWelfare(String cityId) {
        // Only the page's list reaches the view; the other PageBean fields are not used.
        BHouseApi.instance().getCityWelfare(cityId).subscribe(new SimpleSubscriber< PageBean< CityWelfare > >() {
            @Override
            protected void onError(ApiException ex) {
                if (mView != null)
                {
                    mView.refreshCompleted();
                }
            }

            @Override
            public void onNext(PageBean< CityWelfare > cityWelfarePageBean) {
                if (mView != null)
                {
                    mView.refreshCompleted();
                    mView.notifyCityWelfare(cityWelfarePageBean.list);
                }
            }
        });
    }

    /**
     * The argument goes to the API unchanged, and the answer reaches the view as a CityIdBean.
     */
    @Override
    public void getCityId(String cityId) {
        BHouseApi.instance().getCityId(cityId).subscribe(new SimpleSubscriber< CityIdBean >() {
            @Override
            protected void onError(ApiException ex) {
                if (mView != null)
                {
                    mView.refreshCompleted();
                }
            }

            @Override
            public void onNext(CityIdBean cityIdBean) {
                if (mView != null)
                {
                    mView.refreshCompleted();
                    mView.notifyCityId(cityIdBean);
                }
            }
        });
    }

    /**
     * Takes no argument and requests every category in one call, with no paging.
     */
    @Override
    public void getAllCategory() {
        BHouseApi.instance().getAllCategory().subscribe(new SimpleSubscriber< List< CategoryBean > >() {
            @Override
            protected void onError(ApiException ex) {
                if (mView != null)
                {
                    mView.refreshCompleted();
                }
            }

            @Override
            public void onNext(List< CategoryBean > cateList) {
                if (mView != null)
                {
                    mView.refreshCompleted();
                    mView.notifyAllCategory(cateList);
                }
            }
        });
    }
}
