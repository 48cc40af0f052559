/*
 * Loads the payment history for a user id and a family house id and hands it to the view. The
 * flatMap turns a null or empty list into an ApiException with Error.EMPTY. That puts the empty
 * case on the same handleError path as network or server errors, and onNext receives the list that
 * passed the flatMap. On the success path, the content state is shown before the list is
 * delivered.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.PropertyPayHistoryBean;
import com.fenrora.lifetime.community.contract.PropertyPayHistoryContract;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 缴费账单的缴费历史Activity的Presenter
 */

public class PropertyPayHistoryPresenter extends BasePresenterImpl<PropertyPayHistoryContract.View> implements PropertyPayHistoryContract.Presenter {

    @Override
    public void getPropertyPayHistory(String ssoId, String familyHouseId) {
        // Both ids are passed to the API as given; this presenter makes no check on them.
        BHouseApi.instance().getPropertyPayHistory(ssoId, familyHouseId)
                .flatMap(new Function<List<PropertyPayHistoryBean.DataBean>, Observable<List<PropertyPayHistoryBean.DataBean>>>() {
                    @Override
                    public Observable<List<PropertyPayHistoryBean.DataBean>> apply(@NonNull List<PropertyPayHistoryBean.DataBean> dataBeans) throws Exception {
                        // An empty or null history becomes error code Error.EMPTY, so handleError decides
                        // how the empty case is shown.
                        if (dataBeans == null || dataBeans.size() == 0) {
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                        return Observable.just(dataBeans);
                    }
                })
                .subscribe(new SimpleSubscriber<List<PropertyPayHistoryBean.DataBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Every failure goes to the base class's handleError, including the
                        // Error.EMPTY error raised by the flatMap above.
                        handleError(ex);
                    }

                    @Override
                    public void onNext(List<PropertyPayHistoryBean.DataBean> dataBeans) {
                        if (mView != null) {
                            if (dataBeans == null||dataBeans.size()==0) {
                                mView.showEmptyState();
                            } else {
                                // The content state is switched on before the list is handed over,
                                // so the view shows its content area when it receives the data.
                                mView.showContentState();
                                mView.getPropertyPayHistorySuccess(dataBeans);
                            }
                        }
                    }
                });
    }
}
