/*
 * Fetches the current user's ticket count and passes it to the view's notifyTicket. A result that
 * arrives after the view is detached is dropped.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.TicketCountBean;
import com.fenrora.lifetime.mine.contract.CardCouponsContract;

public class CardCouponsPresenter extends BasePresenterImpl<CardCouponsContract.ICardCouponsView> implements CardCouponsContract.ICardCouponsPresenter {

    @Override
    public void countTicketByUserId() {
        MineApi.instance()
                .countTicketByUserId(Data.getUserId())
                .subscribe(new SimpleSubscriber<TicketCountBean>() {
                    // Failures leave the view untouched; no error state or message is shown, so
                    // the view keeps whatever count it had.
                    @Override
                    protected void onError(ApiException ex) {

                    }

                    @Override
                    public void onNext(TicketCountBean s) {
                        if (mView!=null){
                            mView.notifyTicket(s.getCount());
                        }
                    }
                });
    }
}
