/*
 * Loads the list of unpaid fees for a user id and a family house id and delivers it to the view.
 * The flatMap turns a null or empty response into an ApiException with Error.EMPTY, so that case
 * reaches handleError together with real request failures. A non-empty list goes to onNext, which
 * writes a log line and then passes the list to getPropertyPreparePayListSuccess when a view is
 * attached.
 */
package com.fenrora.lifetime.community.presenter;

import android.util.Log;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.PropertyPreparePayListBean;
import com.fenrora.lifetime.community.contract.PropertyPreparePayContract;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 缴费账单的未缴费用Activity的Presenter
 */

public class PropertyPreparePayPresenter extends BasePresenterImpl<PropertyPreparePayContract.View> implements PropertyPreparePayContract.Presenter {

    @Override
    public void getPropertyPreparePayList(String ssoId, String familyHouseId) {
        // The request uses the two ids exactly as passed and is started by the subscribe call at
        // the end of the chain.
        BHouseApi.instance().getPropertyPreparePayList(ssoId, familyHouseId)
                .flatMap(new Function<List<PropertyPreparePayListBean.DataBean>, Observable<List<PropertyPreparePayListBean.DataBean>>>() {
                    @Override
                    public Observable<List<PropertyPreparePayListBean.DataBean>> apply(@NonNull List<PropertyPreparePayListBean.DataBean> dataBeans) throws Exception {
                        // Null or empty results become error code Error.EMPTY and go to handleError
                        // instead of onNext.
                        if (dataBeans == null || dataBeans.size() == 0) {
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                        return Observable.just(dataBeans);
                    }
                })
                .subscribe(new SimpleSubscriber<List<PropertyPreparePayListBean.DataBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Any error, including the Error.EMPTY error raised above for an empty
                        // list, is handled by the base class's handleError.
                        handleError(ex);
                    }

                    @Override
                    public void onNext(List<PropertyPreparePayListBean.DataBean> dataBeans) {
                        // An info-level log line with a fixed tag and text is written every time a
                        // list arrives, even when no view is attached.
                        Log.i("tag","======onNext====22==");
                        if (mView != null) {
                            mView.getPropertyPreparePayListSuccess(dataBeans);
                        }
                    }
                });
    }
}
