/*
 * Fetches the channels available for the current community and sends them to the view. Data
 * supplies the community id rather than the user id when the call is made. An empty or null result
 * is turned into an error inside flatMap, so the view only receives a non-empty list through
 * seChannelList. Every error, including that one, goes through handleError.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import com.branenex.xjtfzsyyt.home.api.MainApi;
import com.branenex.xjtfzsyyt.home.bean.ChooseChannelBean;
import com.branenex.xjtfzsyyt.home.contract.ChooseChannelContract;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public class ChooseChannelPresenter extends BasePresenterImpl<ChooseChannelContract.IChooseChannelView> implements ChooseChannelContract.IChooseChannelPrensenter {

    @Override
    public void findChannel() {
        MainApi.instance().findChannel(Data.getCommunityId())
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<List<ChooseChannelBean>, Observable<List<ChooseChannelBean>>>() {
                    @Override
                    public Observable<List<ChooseChannelBean>> apply(@NonNull List<ChooseChannelBean> chooseChannelBeen) throws Exception {
                        // An empty list becomes ApiException Error.EMPTY, so handleError shows it and not
                        // an empty list.
                        if (chooseChannelBeen == null || chooseChannelBeen.size() == 0) {
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                        return Observable.just(chooseChannelBeen);
                    }
                }).subscribe(new SimpleSubscriber<List<ChooseChannelBean>>() {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(List<ChooseChannelBean> chooseChannelBeen) {
                // The update is skipped when mView is null; showContentState runs before the list
                // is set.
                if (mView != null) {
                    mView.showContentState();
                    mView.seChannelList(chooseChannelBeen);
                }
            }
        });
    }
}
