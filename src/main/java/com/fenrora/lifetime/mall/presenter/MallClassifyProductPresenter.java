/*
 * Fetches the third-level categories under a given category id and shows them. The view is
 * switched to content, empty or error state depending on the outcome.
 */
package com.fenrora.lifetime.mall.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.SecondCategory;
import com.fenrora.lifetime.mall.contract.MallClassifyProductContract;

public class MallClassifyProductPresenter extends BasePresenterImpl<MallClassifyProductContract.IMallClassifyProductView> implements MallClassifyProductContract.IMallClassifyProductPresenter{


    @Override
    public void getThirdCategoryList(String categoryId) {
        MallApi.instance().getThreeCategoryProdectsById(categoryId)
                .subscribe(new SimpleSubscriber<SecondCategory>() {
                    @Override
                    protected void onError(ApiException e) {
                        // Failures go to the base presenter's handleError.
                        handleError(e);
                    }

                    @Override
                    public void onNext(SecondCategory secondCategory) {
                        // A null result counts as no data. With a view attached, it shows the
                        // empty state instead of content. With no view attached, nothing happens.
                        if (mView != null && secondCategory != null) {
                            mView.notifyThirdCategoryData(secondCategory);
                            mView.showContentState();
                        }else if (mView != null){
                            mView.showEmptyState();
                        }
                    }
                });
    }
}
