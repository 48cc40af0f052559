/*
 * Loads pages of shared skills and a user-number value for the skills-share view. getSkillsList
 * chooses between the general list and a seeUserId list by flag, and converts an empty page into
 * an EMPTY error. Errors reach the view only for page one, so a failed or empty later page leaves
 * the list already shown in place. getSkillsUserNumber is independent: it requests the number and
 * passes its release size to the view.
 */
package com.fenrora.lifetime.share.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.share.api.ShareApi;
import com.fenrora.lifetime.share.bean.SkillsBean;
import com.fenrora.lifetime.share.bean.UserNumberBean;
import com.fenrora.lifetime.share.contract.SkillsShareContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class SkillsSharePresenter extends BasePresenterImpl<SkillsShareContract.ISkillsShareView> implements SkillsShareContract.ISkillsSharePresenter {

    /**
     * Page of the latest request; onError reads it to decide whether the error is shown.
     */
    private int pageNumber = 1;
    /**
     * Every request asks for 10 items.
     */
    protected final int pageSize = 10;

    @Override
    public void getSkillsList(int pageNo, String seeUserId, int flag) {
        this.pageNumber = pageNo;
        Observable<PageBean<SkillsBean>> listObservable;

        // flag 1 requests the general list, and flag 2 requests the list tied to seeUserId and the
        // current user. Any other flag sends nothing.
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
        listObservable.flatMap(new Function<PageBean<SkillsBean>, ObservableSource<PageBean<SkillsBean>>>() {
            @Override
            public ObservableSource<PageBean<SkillsBean>> apply(@NonNull PageBean<SkillsBean> skillsBeanPageBean) throws Exception {
                // An empty page is reported as error Error.EMPTY so the view can show an empty state
                // instead of an empty list.
                if (skillsBeanPageBean.list == null || skillsBeanPageBean.list.size() == 0) {
                    return Observable.error(new ApiException(Error.EMPTY));
                }
                return Observable.just(skillsBeanPageBean);
            }
        }).subscribe(new SimpleSubscriber<PageBean<SkillsBean>>() {
            @Override
            protected void onError(ApiException ex) {
                // Errors on later pages are dropped, including the EMPTY error from running past
                // the last page, such as asking for page 4 when only 3 exist.
                if (pageNumber == 1) {
                    handleError(ex);
                }
            }

            @Override
            public void onNext(PageBean<SkillsBean> skillsBeanPageBean) {
                if (skillsBeanPageBean == null || mView == null) {
                    return;
                }
                // nonMoreData receives true while more pages remain: pageNo 1 of totalPage 2 gives
                // true, and pageNo 2 of 2 gives false.
                if (skillsBeanPageBean.pageNo < skillsBeanPageBean.totalPage) {
                    mView.nonMoreData(true);
                } else {
                    mView.nonMoreData(false);
                }
                // The total count goes to the view with the items, so it does not need to sum the
                // pages itself.
                mView.notifyListData(skillsBeanPageBean.list, skillsBeanPageBean.totalCount);
                mView.refreshCompleted();
                mView.showContentState();
            }
        });
    }

    @Override
    public void getSkillsUserNumber() {
        ShareApi.instance().getSkillsUserNumber()
                .subscribe(new SimpleSubscriber<UserNumberBean>() {
                    // Failures of this request are not passed to the view.
                    @Override
                    protected void onError(ApiException ex) {
                    }

                    @Override
                    public void onNext(UserNumberBean userNumberBean) {
                        if (mView != null) {
                            mView.notifyNumber(userNumberBean.getReleaseSize());
                        }
                    }
                });
    }
}
