/*
 * Loads comments for a product spuId page by page and keeps every loaded comment in one list owned
 * by the presenter. A refresh resets the PageBean before the request and clears the list when the
 * response arrives, so the list then holds only the new page. Otherwise each page is appended. The
 * view receives the whole accumulated list together with the server's total count.
 */
package com.fenrora.lifetime.mall.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.CommentItem;
import com.fenrora.lifetime.mall.contract.MallCommentContract;

import java.util.ArrayList;
import java.util.List;

public class MallCommentPresenter extends BasePresenterImpl<MallCommentContract.View> implements MallCommentContract.Presenter{

    private PageBean mPageBean;
    /**
     * Accumulates items across calls. Only a refresh response clears it, so older items stay until
     * then.
     */
    private List<CommentItem> commentItems;


    public MallCommentPresenter(){
        this.mPageBean = new PageBean();
        this.commentItems = new ArrayList<>();
    }

    @Override
    public void getCommentList(String spuId, boolean isRefresh) {
        if(isRefresh){
            // Resetting before the request means mPageBean.next() is read from the reset state.
            this.mPageBean.init();
        }

        MallApi.instance().getCommetListBySpuId(spuId, mPageBean.next(), mPageBean.pageSize)
                .subscribe(new SimpleSubscriber<PageBean<CommentItem>>() {
                    @Override
                    protected void onError(ApiException e) {
                        if(mView != null){
                            // On failure the view is told false through nonMoreData.
                            mView.nonMoreData(false);
                        }
                    }
                    @Override
                    public void onNext(PageBean<CommentItem> commentItemPageBean) {
                        if(mView != null) {
                            if(isRefresh){
                                commentItems.clear();
                                mView.refreshCompleted();
                            }else {
                                // This true is replaced by hasNext() below whenever a non-null
                                // page arrives with a view attached.
                                mView.nonMoreData(true);
                            }
                        }
                        if(commentItemPageBean != null && mView != null) {
                            mPageBean.pageNo = commentItemPageBean.pageNo;
                            mView.nonMoreData(commentItemPageBean.hasNext());
                            if(commentItemPageBean.list != null) {
                                // New items are appended after the cleared or existing ones, and
                                // notifyData then gets the whole list.
                                commentItems.addAll(commentItemPageBean.list);
                            }
                            mView.notifyData(commentItems, commentItemPageBean.totalCount);
                        }
                    }
                });
    }
}
