/*
 * Loads the mall's top category list through MallApi and passes it to the attached view, leaving
 * failures to the base presenter's handleError.
 */
package com.fenrora.lifetime.mall.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.Classify;
import com.fenrora.lifetime.mall.contract.MallClassifyContract;

import java.util.List;

public class MallClassifyPresenter extends BasePresenterImpl<MallClassifyContract.IMallClassifyView> implements MallClassifyContract.IMallClassifyPresenter{

    @Override
    public void getCategory() {
        MallApi.instance().getCategory()
                .subscribe(new SimpleSubscriber<List<Classify>>() {
                    @Override
                    protected void onError(ApiException e) {
                        // Error handling goes to handleError from BasePresenterImpl, the same path
                        // MallClassifyProductPresenter uses.
                        handleError(e);
                    }

                    @Override
                    public void onNext(List<Classify> classifies) {
                        if (mView != null) {
                            // The data is delivered before showContentState. Both calls are
                            // skipped if the view detached while the request was in flight.
                            mView.notifyCategoryData(classifies);
                            mView.showContentState();
                        }
                    }
                });
    }
}
