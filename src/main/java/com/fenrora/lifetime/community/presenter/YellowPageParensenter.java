/*
 * Loads the yellow-page category list once through the API and hands it to the attached view.
 * Failures go to the base presenter's handleError. A successful result fills the view and switches
 * it to its content state.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.YellowPageBean;
import com.fenrora.lifetime.community.contract.YellowPageContract;

import java.util.List;

public class YellowPageParensenter extends BasePresenterImpl<YellowPageContract.IYellowPageView>  implements YellowPageContract.IYellowPageParensenter {
    @Override
    public void listYellowPage() {
        BHouseApi.instance().listYellowPage().subscribe(new SimpleSubscriber<List<YellowPageBean>>(mView.getContext(),true) {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(List<YellowPageBean> yellowPageBeen) {
                // A null result or a view that has already detached is ignored, so nothing is
                // pushed to a screen that is gone.
                if (yellowPageBeen != null && mView != null) {
                    mView.setList(yellowPageBeen);
                    mView.showContentState();
                }
            }
        });
    }
}
