/*
 * Loads the refund log entries for the current user and a refund-return id, and hands a non-empty
 * list to the view. Errors go to the base presenter's handleError.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.logisticsItemBean;
import com.fenrora.lifetime.mine.contract.MineLogisticsDetailsContract;

import java.util.List;

public class MineLogisticsDetailsPresenter extends BasePresenterImpl<MineLogisticsDetailsContract.View> implements MineLogisticsDetailsContract.Presenter {


    @Override
    public void getrefundLogByRefundReturnId(String refundReturnId) {


        MineApi.instance().getRefundlogs(Data.getUserId(),refundReturnId).subscribe(new SimpleSubscriber<List<logisticsItemBean>>() {
            @Override
            protected void onError(ApiException ex) {

                    handleError(ex);


            }

            @Override
            public void onNext(List<logisticsItemBean> logisticsItemBeans) {

                if(mView!=null){



                    // An empty list leaves the view in whatever state it already shows. A
                    // non-empty one switches to the content state first and then fills in the
                    // entries.
                    if(logisticsItemBeans.size()>0){

                        mView.showContentState();
                        mView.setRefundLog(logisticsItemBeans);

                    }

                }


            }
        });

    }




}
