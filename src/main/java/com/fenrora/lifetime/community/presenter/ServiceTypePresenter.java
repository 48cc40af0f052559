/*
 * Loads every service type from the API and shows the list in the view. A flatMap raises an
 * ApiException with Error.EMPTY when the list is null or empty, so the only path into onNext is a
 * list that passed that check. Errors of every kind go to the base class's handleError. On success
 * the view is switched to its content state before it receives the list.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.ServiceTypeBean;
import com.fenrora.lifetime.community.contract.ServiceTypeContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public class ServiceTypePresenter extends BasePresenterImpl<ServiceTypeContract.IServiceTypeView> implements ServiceTypeContract.IServiceTypePrensenter {

    @Override
    public void getServiceTypeList() {
        // Loads all service types; an empty result is reported through handleError with code Error.EMPTY.
        Observable<List<ServiceTypeBean>> observable = BHouseApi.instance().getServiceTypeList();
        // subscribeOn is set to the Android main thread, so the subscription to the API observable
        // is made on that thread.
        observable.subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<List<ServiceTypeBean>, Observable<List<ServiceTypeBean>>>() {
                    @Override
                    public Observable<List<ServiceTypeBean>> apply(@NonNull List<ServiceTypeBean> serviceTypeBeanList) throws Exception {
                        // Null or empty lists are turned into error code Error.EMPTY, so the view never
                        // gets an empty type list.
                        if (serviceTypeBeanList == null || serviceTypeBeanList.size() == 0) {
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                        return Observable.just(serviceTypeBeanList);
                    }
                })
                .subscribe(new SimpleSubscriber<List<ServiceTypeBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // The Error.EMPTY error from the flatMap arrives here together with
                        // request failures, and the base class decides how to show it.
                        handleError(ex);
                    }

                    @Override
                    public void onNext(List<ServiceTypeBean> serviceTypeBeanList) {
                        if (mView != null) {
                            // The content state is shown before the list is set, and only while a
                            // view is attached.
                            mView.showContentState();
                            mView.setServiceTypeList(serviceTypeBeanList);
                        }
                    }
                });
    }
}
