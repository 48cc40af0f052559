/*
 * Loads one category's yellow-page service entries page by page and passes each page to the view.
 * setCategoryId must be called first, because with no category listYellowPage sends no request.
 * The pageNo field is shared by the request, the empty-page check and the error path. When a later
 * page fails, the error path steps pageNo back so that page is asked for again.
 */
package com.fenrora.lifetime.community.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.CommunityPagingBean;
import com.fenrora.lifetime.community.bean.YellowPageSecondaryBean;
import com.fenrora.lifetime.community.contract.YellowPageSecondaryContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class YellowPageSecondaryParensenter extends BasePresenterImpl<YellowPageSecondaryContract.IYellowPageSecondaryView>
        implements YellowPageSecondaryContract.IYellowPageSecondaryParensenter
{
    /**
     * Current page, starting at 1; it moves before each request and moves back when a later page
     * fails.
     */
    int pageNo=1;
    /**
     * Rows asked for per request.
     */
    int pageSice=10;
    String categoryId;
    @Override
    public void listYellowPage(boolean next) {
        // A refresh resets to page 1 and a load-more advances one page; the counter changes even
        // when no category is set and nothing is requested.
        if(next){
            pageNo++;
        }else {
            pageNo=1;
        }
        if(!TextUtils.isEmpty(categoryId)){
            // Every request sends the category together with the community id from
            // Data.getBiotopeId() and the paging values.
            BHouseApi.instance().listAroundService(categoryId,Data.getBiotopeId(),pageNo,pageSice).flatMap(new Function<CommunityPagingBean<YellowPageSecondaryBean>, ObservableSource<CommunityPagingBean<YellowPageSecondaryBean>>>()
            {
                // An empty page is turned into an error
                @Override
                public ObservableSource<CommunityPagingBean<YellowPageSecondaryBean>> apply(CommunityPagingBean<YellowPageSecondaryBean> pagingBean) throws Exception {
                    if (pagingBean.getList() == null || pagingBean.getList().size() == 0) {
                        return Observable.error(new ApiException(Error.EMPTY));
                    } else {
                        return Observable.just(pagingBean);
                    }
                }
            }).subscribe(new SimpleSubscriber<CommunityPagingBean<YellowPageSecondaryBean>>() {
                @Override
                protected void onError(ApiException ex) {
                    // Errors on later pages, including the empty-page error at the end of the
                    // list, do not reach handleError so that rows already shown stay on screen;
                    // the page is stepped back so the next load asks for it again.
                    if(pageNo==1){
                        handleError(ex);
                    }else {
                        pageNo--;
                        if(mView!=null){
                            // True here means more rows may still be loadable, as in onNext: an
                            // ordinary failure keeps loading possible, while the empty-page error
                            // reports the end of the list.
                            mView.nonMoreData(ex.getCode() != Error.EMPTY);
                        }
                    }
                }

                @Override
                public void onNext(CommunityPagingBean<YellowPageSecondaryBean> yellowPageSecondaryBean) {
                    if(yellowPageSecondaryBean!=null&&mView!=null){
                        // Uses the server's page numbers: page 2 of 3 gives true, and page 3 of 3
                        // gives false.
                        if(yellowPageSecondaryBean.getPageNo()<yellowPageSecondaryBean.getTotalPage()){
                            mView.nonMoreData(true);
                        }else {
                            mView.nonMoreData(false);
                        }
                        // Passes the presenter's own page counter, not the page number in the
                        // response.
                        mView.notifyData(yellowPageSecondaryBean.getList(),pageNo);
                        mView.refreshCompleted();
                        mView.showContentState();
                    }
                }
            });
        }
    }

    @Override
    public void setCategoryId(String categoryId) {
        this.categoryId=categoryId;
    }

    @Override
    public void callPhone(String phone) {
        Intent intent = new Intent();
        // ACTION_CALL starts the call directly instead of opening the dialer, which Android only
        // allows with the CALL_PHONE permission.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        mView.getContext().startActivity(intent);
    }
}
