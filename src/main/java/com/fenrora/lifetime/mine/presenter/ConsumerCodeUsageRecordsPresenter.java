/*
 * Loads the usage log for the given id through consumeLog and shows it in the view. On success the
 * content state is shown before the data is handed over; on failure the error goes to handleError,
 * but only while a view is attached.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.ConsumerCodeUsageRecordsBean;
import com.fenrora.lifetime.mine.contract.ConsumerCodeUsageRecordsContract;

public class ConsumerCodeUsageRecordsPresenter extends BasePresenterImpl<ConsumerCodeUsageRecordsContract.IConsumerCodeUsageRecordsView> implements ConsumerCodeUsageRecordsContract.IConsumerCodeUsageRecordsPresenter {
    @Override
    public void getData(String id) {
        MineApi.instance()
                .consumeLog(id)
                .subscribe(new SimpleSubscriber<ConsumerCodeUsageRecordsBean>() {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView!=null){
                            handleError(ex);
                        }

                    }

                    @Override
                    public void onNext(ConsumerCodeUsageRecordsBean s) {
                        // Both calls are skipped once the view is gone, so a late response does
                        // not reach a detached view.
                        if (mView!=null){
                            mView.showContentState();
                            mView.notifyData(s);
                        }
                    }
                });
    }
}
