/*
 * Fetches the detail of one message for the current user. On success it switches the view to its
 * content state and passes it the Message. Errors go to the base presenter's handleError.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.Message;
import com.fenrora.lifetime.mine.contract.MineMsgDetailContract;

public class MineMsgDetailPresenter extends BasePresenterImpl<MineMsgDetailContract.IView> implements MineMsgDetailContract.IPresenter {


    @Override
    public void getMsgDetail(String messageId) {
        MineApi.instance().getMsgDetail(Data.getUserId(), messageId).subscribe(new SimpleSubscriber<Message>() {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(Message message) {

                // Content state is shown before the data is set, and both steps are skipped if the
                // view has detached.
                if (mView != null) {

                    mView.showContentState();
                    mView.notifyData(message);

                }

            }
        });


    }
}
