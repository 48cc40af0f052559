/*
 * Drives a channel detail screen with two separately paged feeds, newest and hottest, plus follow
 * and like actions. The newest feed is fetched together with the channel's info by zipping the two
 * requests, so one combined bean reaches the view only after both requests succeed. Each feed
 * keeps its own PageBean: the request asks for next(), and the pageNo of the response is copied
 * back so the following call continues from the page actually returned. Both feeds report through
 * nonMoreData whether more pages exist, and they inflate the empty layout only when page 1 has no
 * items.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import android.util.Log;

import com.branenex.xjtfzsyyt.home.api.MainApi;
import com.branenex.xjtfzsyyt.home.bean.ChannelInfoBean;
import com.branenex.xjtfzsyyt.home.bean.ChannelNewAndInfoBean;
import com.branenex.xjtfzsyyt.home.contract.ChannelDetailContract;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.DynamicBean;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.ThumbsUpBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 *  频道详情
 */

public class ChannelDetailPresenter extends BasePresenterImpl<ChannelDetailContract.IChannelDetailView>
        implements ChannelDetailContract.IChannelDetailPresenter {
    /**
     * Page cursor for the newest feed. Only pageNo is written back, and nothing in this class
     * resets it, so each later channelDetailNew continues after the last page loaded.
     */
    private PageBean mNewPageBean = new PageBean();                   // 频道最新分页对象

    /**
     * Page cursor for the hottest feed. It is updated the same way but kept apart from
     * mNewPageBean, so the two feeds page independently.
     */
    private PageBean mHotPageBean = new PageBean();                  // 频道最热分页对象

    @Override
    public void channelDetailNew(String channelId, String biotopeId){
        // The page number comes from mNewPageBean.next(), and both it and pageSize are sent as
        // strings.
        Observable<PageBean<DynamicBean>> observableNew = MainApi.instance()
                .channelDetailNew(Data.getUserId(), channelId, biotopeId, mNewPageBean.next() + "", mNewPageBean.pageSize + "");
        Observable<ChannelInfoBean.DataBean> apectobleInfo = MainApi.instance()
                .getChannelInfo(Data.getUserId(), channelId);
        // zip pairs the first item of each source, so the channel info is fetched again with every
        // page of the newest feed, and a failure in either request fails the whole call.
        Observable.zip(observableNew, apectobleInfo, new BiFunction<PageBean<DynamicBean>, ChannelInfoBean.DataBean, ChannelNewAndInfoBean>() {
            @Override
            public ChannelNewAndInfoBean apply(PageBean<DynamicBean> beanPageBean, ChannelInfoBean.DataBean infoBean) throws Exception {
                return new ChannelNewAndInfoBean(infoBean, beanPageBean);
            }
        }).flatMap(new Function<ChannelNewAndInfoBean, ObservableSource<ChannelNewAndInfoBean>>() {
            @Override
            public ObservableSource<ChannelNewAndInfoBean> apply(ChannelNewAndInfoBean ChannelDetailBeanPageBean) throws Exception {
                // With a null page, the cursor and the more-data flag keep their earlier values,
                // and the bean still goes on to onNext.
                if (ChannelDetailBeanPageBean.pageBean != null){
                    mNewPageBean.pageNo = ChannelDetailBeanPageBean.pageBean.pageNo;
                    // The value given to nonMoreData is hasNext() itself: true while another page
                    // exists, false on the last page.
                    if (!ChannelDetailBeanPageBean.pageBean.hasNext()){
                        if (mView != null){
                            mView.nonMoreData(false);
                        }
                    } else {
                        if (mView != null){
                            mView.nonMoreData(true);
                        }
                    }
                }

                // flatMap only re-wraps the same bean; what matters in this step is its side
                // effect on the cursor and the view.
                return Observable.just(ChannelDetailBeanPageBean);
            }
        }).subscribe(new SimpleSubscriber<ChannelNewAndInfoBean>() {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(ChannelNewAndInfoBean channelNewAndInfoBean) {
                if (mView != null){
                    // The empty check uses the pageNo just copied from the response. A later page
                    // with no items keeps the existing list, while a first page with a null or
                    // empty list inflates the empty layout. channelDetailNewSuccess is still
                    // called in both cases.
                    if (mNewPageBean.pageNo == 1 && (channelNewAndInfoBean.pageBean == null ||
                            channelNewAndInfoBean.pageBean.list == null ||
                            channelNewAndInfoBean.pageBean.list.size() == 0)){
                        mView.inflateEmptyLayout();
                    }
                    Log.i("tags","===onNext==onNext=====");
                    mView.showContentState();
                    mView.channelDetailNewSuccess(channelNewAndInfoBean);
                }
            }
        });
    }

    @Override
    public void channelDetailHot(String channelId, String biotopeId){
        // Pages the same way as the newest feed but without channel info, and only the list of the
        // page reaches the subscriber.
        MainApi.instance().channelDetailHot(Data.getUserId(), channelId, biotopeId, mHotPageBean.next() + "", mHotPageBean.pageSize + "")
                .flatMap(new Function<PageBean<DynamicBean>, ObservableSource<List<DynamicBean>>>() {
                    @Override
                    public ObservableSource<List<DynamicBean>> apply(PageBean<DynamicBean> beanPageBean) throws Exception {
                        if (beanPageBean != null){
                            mHotPageBean.pageNo = beanPageBean.pageNo;
                            if (!beanPageBean.hasNext()){
                                if (mView != null){
                                    mView.nonMoreData(false);
                                }
                            } else {
                                if (mView != null){
                                    mView.nonMoreData(true);
                                }
                            }
                        }
                        // A null page or list is passed on as an empty list, and onNext treats that as
                        // empty.
                        return Observable.just(beanPageBean == null || beanPageBean.list == null
                                ? new ArrayList<DynamicBean>() : beanPageBean.list);
                    }
                }).subscribe(new SimpleSubscriber<List<DynamicBean>>(mView.getContext(), true) {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(List<DynamicBean> dynamicBeans) {
                if (mView != null){
                    // This is the same first-page-only empty check as the newest feed, using the
                    // pageNo copied into mHotPageBean.
                    if (mHotPageBean.pageNo == 1 && (dynamicBeans == null || dynamicBeans.size() == 0)){
                        mView.inflateEmptyLayout();
                    }
                    mView.showContentState();
                    mView.channelDetailHotSuccess(dynamicBeans);
                }
            }
        });
    }

    @Override
    public void channelConcern(String channelId, String type){
        // type is passed unchanged to the request and to channelConcernSuccess, so the view learns
        // which action succeeded; ChannelPresenter always sends "Y" for this parameter.
        MainApi.instance().channelConcern(Data.getUserId(), channelId, type)
                .subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(String s) {
                        mView.showContentState();
                        mView.channelConcernSuccess(type);
                    }
                });
    }

    @Override
    public void addUserLikeById(String userId, final String channelBusinessId, final String isValid) {
        // Uses CommApi and the userId given by the caller rather than Data's; isValid is echoed
        // back to the view together with the returned like list.
        CommApi.instance().addUserLikeById(userId, channelBusinessId, isValid)
                .subscribe(new SimpleSubscriber<ThumbsUpBean>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null){
                            ToastUtils.showErrorToast(ex.getMsg());
                        }
                    }

                    @Override
                    public void onNext(ThumbsUpBean beans) {
                        if (mView != null){
                            mView.addUserLikeByIdSuccess(beans.getList(),isValid);
                        }
                    }
                });
    }

}
