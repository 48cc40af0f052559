/*
 * Fetches the property fee list for a user id and a family house id and passes it to the view. A
 * flatMap rejects a null or empty list by raising an ApiException with Error.EMPTY, so empty and
 * failed loads both end in the base class's handleError. Unlike the payment history presenter,
 * onNext does not switch the view to its content state; it only hands over the list when a view is
 * attached.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.PropertyPayListBean;
import com.fenrora.lifetime.community.contract.PropertyPayContract;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 物业缴费列表的Presenter
 */

public class PropertyPayPresenter extends BasePresenterImpl<PropertyPayContract.View> implements PropertyPayContract.Presenter {

    @Override
    public void getPropertyPayList(String ssoId, String familyHouseId) {
        // The ids go to the API unchanged, and the request starts as soon as subscribe is called
        // below.
        BHouseApi.instance().getPropertyPayList(ssoId, familyHouseId)
                .flatMap(new Function<List<PropertyPayListBean.DataBean>, Observable<List<PropertyPayListBean.DataBean>>>() {
                    @Override
                    public Observable<List<PropertyPayListBean.DataBean>> apply(@NonNull List<PropertyPayListBean.DataBean> dataBeans) throws Exception {
                        // A null or empty list is turned into error code Error.EMPTY, so onNext only
                        // receives a list with at least one entry.
                        if (dataBeans == null || dataBeans.size() == 0) {
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                        return Observable.just(dataBeans);
                    }
                })
                .subscribe(new SimpleSubscriber<List<PropertyPayListBean.DataBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Server errors, network errors and the Error.EMPTY case all take this
                        // same path, and handleError decides what the view shows.
                        handleError(ex);
                    }

                    @Override
                    public void onNext(List<PropertyPayListBean.DataBean> dataBeans) {
                        if (mView != null) {
                            // The list is forwarded as it is, and state switching is left to the
                            // view's success method.
                            mView.getPropertyPayListSuccess(dataBeans);
                        }
                    }
                });
    }
}
