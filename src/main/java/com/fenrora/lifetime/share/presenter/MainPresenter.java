/*
 * Loads one page of shared skills and pushes it to the main view. getSkillsList picks the request
 * by flag and records the requested page. On success it tells the view whether more pages exist,
 * hands it the items and total count, then ends the refresh and shows content. onError has an
 * empty body, so the view is only updated when a response arrives.
 */
package com.fenrora.lifetime.share.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.share.api.ShareApi;
import com.fenrora.lifetime.share.bean.SkillsBean;
import com.fenrora.lifetime.share.contract.MainContract;

import io.reactivex.Observable;

public class MainPresenter extends BasePresenterImpl<MainContract.IMainView> implements MainContract.IMainPresenter {

    /**
     * Page of the most recent request; every getSkillsList call overwrites it.
     */
    private int pageNumber = 1;
    protected final int pageSize = 10;

    @Override
    public void getSkillsList(int pageNo, String seeUserId, int flag) {
        this.pageNumber = pageNo;

        Observable<PageBean<SkillsBean>> listObservable;

        // flag 1 requests the general skills list, and flag 2 requests the list for seeUserId
        // along with the current user id. Any other flag returns without sending a request or
        // touching the view.
        switch (flag) {
            case 1:
                listObservable = ShareApi.instance().getSkillsList(pageNumber, pageSize);
                break;
            case 2:
                listObservable = ShareApi.instance().getMySkillsList(pageNumber, pageSize, Data.getUserId(), seeUserId);
                break;
            default:
                return;
        }
        listObservable.subscribe(new SimpleSubscriber<PageBean<SkillsBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                    }

                    @Override
                    public void onNext(PageBean<SkillsBean> skillsBeanPageBean) {
                        if (skillsBeanPageBean == null || mView == null) {
                            return;
                        }
                        // More data exists while the returned page is below the total. For
                        // example, pageNo 2 of totalPage 3 passes true, while pageNo 3 of 3 passes
                        // false.
                        if (skillsBeanPageBean.pageNo < skillsBeanPageBean.totalPage) {
                            mView.nonMoreData(true);
                        } else {
                            mView.nonMoreData(false);
                        }
                        mView.notifyListData(skillsBeanPageBean.list, skillsBeanPageBean.totalCount);
                        mView.refreshCompleted();
                        mView.showContentState();
                    }
                });
    }
}
