/*
 * Loads the current user's treasure list ten items per page, filtered by a sender id, and feeds
 * each page to the view. The pageNo field is shared between calls. A refresh resets it to 1, a
 * next-page request advances it, and a failed next page steps it back so the same page is
 * requested again. Empty pages are turned into an EMPTY error, so a fetch yields either a
 * non-empty page in onNext or an error in onError.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.ChangeTreasureBean;
import com.fenrora.lifetime.mine.contract.MineTreasure;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class MineTreasurePresenter extends BasePresenterImpl<MineTreasure.IMineTreasureView> implements MineTreasure.IMineTreasurePresenter {

    /**
     * The page last requested, counting from 1; it is 0 only before the first call.
     */
    int pageNo;

    @Override
    public void getTreasureList(boolean isNextPage, String sendUserId) {
        if (isNextPage) {
            // For example, after pages 1 and 2 have loaded, pageNo is 2 and this makes it 3; if
            // page 3 fails, onError sets it back to 2.
            pageNo++;
        } else {
            pageNo = 1;
        }

        MineApi.instance().getTreasureList(pageNo, 10, Data.getUserId(), sendUserId)
                .flatMap(new Function<PageBean<ChangeTreasureBean>, ObservableSource<PageBean<ChangeTreasureBean>>>() {
                    @Override
                    public ObservableSource<PageBean<ChangeTreasureBean>> apply(@NonNull PageBean<ChangeTreasureBean> pageInfo) throws Exception {
                        // an empty page is reported as an error
                        if(pageInfo.list == null || pageInfo.list.size() == 0){
                            return Observable.error(new ApiException(Error.EMPTY));
                        }else {
                            return Observable.just(pageInfo);
                        }
                    }
                }).subscribe(new SimpleSubscriber<PageBean<ChangeTreasureBean>>() {
            @Override
            protected void onError(ApiException ex) {
                // An error on the first page goes to the base presenter's handleError. On later
                // pages an error only affects the load-more state.
                if (pageNo == 1) {
                     handleError(ex);
                } else {
                    pageNo--;
                    if (mView != null) {
                        // nonMoreData receives false for EMPTY and true for any other error.
                        // Matching onNext, true means more pages remain, so a failed request still
                        // allows another attempt while an empty page ends paging.
                        mView.nonMoreData(ex.getCode() != Error.EMPTY);
                    }
                }
            }

            @Override
            public void onNext(PageBean<ChangeTreasureBean> result) {
                if(result!=null && mView != null){
                    // With pageNo 2 of totalPage 5 this passes true. On the last page, or if the
                    // server reports a pageNo beyond totalPage, it passes false.
                    if (result.pageNo < result.totalPage) {
                        mView.nonMoreData(true);
                    } else {
                        mView.nonMoreData(false);
                    }
                    // The local pageNo, not result.pageNo, tells the view which page this list
                    // belongs to.
                    mView.notifyData(result.list, pageNo);
                    mView.refreshCompleted();
                    mView.showContentState();
                }

            }
        });

    }
}
