/*
 * Fetches the coupon list for the given user id and passes a non-empty list to the view's
 * showGetCouponListSuccess. A null or empty list is turned into an ApiException with Error.EMPTY
 * in flatMap. Emptiness then takes the same onError path as a network or server failure.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.CouponListBean;
import com.fenrora.lifetime.mine.contract.GetCouponListContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class GetCouponListPresenter extends BasePresenterImpl<GetCouponListContract.View> implements GetCouponListContract.Presenter {

    @Override
    public void getCouponList(String userId) {
        MineApi.instance()
                .getCouponList(userId)
                .flatMap(new Function<List<CouponListBean.DataBean>, ObservableSource<List<CouponListBean.DataBean>>>() {
                    @Override
                    public ObservableSource<List<CouponListBean.DataBean>> apply(List<CouponListBean.DataBean> couponListBean) throws Exception {
                        // Checks null before size, so a null response never reaches size().
                        if (couponListBean == null||couponListBean.size()==0){
                            return Observable.error(new ApiException(Error.EMPTY));
                        }else {
                            return Observable.just(couponListBean);
                        }
                    }
                })
                .subscribe(new SimpleSubscriber<List<CouponListBean.DataBean>>() {
                    @Override
                    protected void onError(ApiException ex) {

                        // Runs without an mView check; every error, including EMPTY, goes to
                        // handleError.
                        handleError(ex);
                    }

                    @Override
                    public void onNext(List<CouponListBean.DataBean> couponListBean) {
                        // A result that arrives after the view is detached is dropped.
                        if (mView != null) {
                            mView.showGetCouponListSuccess(couponListBean);
                        }

                    }
                });
    }
}
