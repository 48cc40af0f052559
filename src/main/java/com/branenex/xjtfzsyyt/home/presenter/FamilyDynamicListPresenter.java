/*
 * Pages through the user's family activity feed. loadData requests the page after the one held in
 * familyDynamicPageBean, and on success it replaces that field with the response, so the next call
 * moves on. refresh starts over with a new PageBean. Errors reach the view only as a message
 * through onDataLoadError.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import com.branenex.xjtfzsyyt.home.api.MainApi;
import com.branenex.xjtfzsyyt.home.bean.FamilyDynamic;
import com.branenex.xjtfzsyyt.home.contract.FamilyDynamicContract;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;

/**
 * 家庭动态
 */

public class FamilyDynamicListPresenter extends BasePresenterImpl<FamilyDynamicContract.IView> implements FamilyDynamicContract.IPresenter {
    
    private PageBean<FamilyDynamic> familyDynamicPageBean = new PageBean<>();
    
    @Override
    public void loadData() {
        MainApi.instance().getFamilyDynamic(Data.getUserId(), familyDynamicPageBean.next(), familyDynamicPageBean.pageSize)
                .subscribe(new SimpleSubscriber<PageBean<FamilyDynamic>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null) {
                            mView.onDataLoadError(ex.getMsg());
                        }
                    }
    
                    @Override
                    public void onNext(PageBean<FamilyDynamic> stringPageBean) {
                        if (mView != null) {
                            mView.hasMoreComments(stringPageBean.hasNext());
                            // The whole response replaces the cursor, so its pageNo and pageSize
                            // drive the next request; the cursor changes only while a view is
                            // attached.
                            familyDynamicPageBean = stringPageBean;
                            mView.onDataLoaded(stringPageBean);
                        }
                    }
                });
    }
    
    public void refresh() {
        // A new PageBean resets the cursor before loading, so the request starts from that
        // PageBean's first page.
        familyDynamicPageBean = new PageBean<>();
        loadData();
    }
}
