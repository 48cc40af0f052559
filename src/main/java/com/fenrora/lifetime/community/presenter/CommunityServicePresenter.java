/*
 * Feeds the community service screen with three independent requests: the latest notice for a
 * community, its phone number and a banner list. It also offers a call action for a number. Each
 * callback checks that the view is still attached, and the notice and phone requests also end the
 * view's refresh, while the banner request does not.
 */
package com.fenrora.lifetime.community.presenter;

import android.content.Intent;
import android.net.Uri;

import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.view.banner.BannerItem;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.NoticeBean;
import com.fenrora.lifetime.community.contract.CommunityServiceContract;

import java.util.List;

public class CommunityServicePresenter extends BasePresenterImpl<CommunityServiceContract.ICommunityServiceView> implements CommunityServiceContract.ICommunityServicePresenter {

    @Override
    public void getLastNotice(String biotopeId) {
        // Request failures are ignored here, so the refresh only ends when a response arrives.
        BHouseApi.instance().getLastNotice(biotopeId).subscribe(new SimpleSubscriber<ApiResult<NoticeBean>>() {
            @Override
            protected void onError(ApiException ex) {
            }

            @Override
            public void onNext(ApiResult<NoticeBean> noticeBeanApiResult) {
                if (mView != null){
                    mView.refreshCompleted();
                    // A response with a nonzero code still ends the refresh and clears the notice
                    // by passing null.
                    if (noticeBeanApiResult.code == 0) {
                        mView.notifyNotice(noticeBeanApiResult.data);
                    } else {
                        mView.notifyNotice(null);
                    }
                }
            }
        });
    }

    @Override
    public void getCommunityPhone(String biotopeId) {
        CommApi.instance().getCommunityPhone(biotopeId).subscribe(new SimpleSubscriber<String>() {
            @Override
            protected void onError(ApiException ex) {
                // Unlike the notice, a failed phone request still ends the refresh.
                if (mView != null){
                    mView.refreshCompleted();
                }
            }

            @Override
            public void onNext(String phone) {
                if (mView != null){
                    mView.refreshCompleted();
                    mView.notifyPhone(phone);
                }
            }
        });
    }

    @Override
    public void getBanner() {
        CommApi.instance().getBanner("30").subscribe(new SimpleSubscriber<List<BannerItem>>() {
            @Override
            protected void onError(ApiException ex) {
                
            }

            @Override
            public void onNext(List<BannerItem> bannerItems) {
                if (mView != null){
                    // An empty list and a null list both become setBanner(null), so the view has a
                    // single case for no banners.
                    if (bannerItems != null && bannerItems.size() > 0){
                        mView.setBanner(bannerItems);
                    } else {
                        mView.setBanner(null);
                    }
                }
            }
        });
    }

    /**
     * Builds a tel: URI from phone and starts ACTION_CALL directly from the view's context, so it
     * needs the CALL_PHONE permission and an attached view.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        this.mView.getContext().startActivity(intent);
    }
}
