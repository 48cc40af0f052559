/*
 * Loads paged topic lists for one topic type, and the list of types, and sends the results to the
 * attached view. The type list gets a synthetic first entry with an empty id, and loading it also
 * starts the first page fetch for that entry. topicPageBean carries paging state between calls,
 * and currentTopicType remembers the last type requested.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import com.branenex.xjtfzsyyt.home.api.TopicApi;
import com.branenex.xjtfzsyyt.home.bean.TopicType;
import com.branenex.xjtfzsyyt.home.contract.TopicListContract;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.TopicItem;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;

import java.util.List;

public class TopicListPresenter extends BasePresenterImpl<TopicListContract.ITopicView> implements TopicListContract.ITopicPresenter {

    /**
     * Replaced by each page the server returns while a view is attached. Its next() and pageSize
     * shape the following request.
     */
    private PageBean<TopicItem> topicPageBean;

    public TopicListPresenter() {
        topicPageBean = new PageBean<>();
    }

    @Override
    public void loadData(String typeId) {
        // Recorded before the request is sent, so getCurrentTopicType reports the latest requested
        // type even while that request is pending or after it fails.
        currentTopicType = typeId;
        TopicApi.getInstance().getTopicList(typeId, Data.getUserId(), topicPageBean.next(), topicPageBean.pageSize)
                .subscribe(new SimpleSubscriber<PageBean<TopicItem>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null) {
                            mView.onDataLoadError(ex.getMsg());
                        }
                    }

                    @Override
                    public void onNext(PageBean<TopicItem> topicPageBean) {
                        if (mView != null) {
                            // Page state is updated only while a view is attached. A response
                            // arriving after detach leaves the old paging state in place.
                            TopicListPresenter.this.topicPageBean = topicPageBean;
                            mView.onDataLoaded(topicPageBean);
                        }
                    }
                });
    }

    public void refresh(String typeId) {
        // Resets the existing bean's pageNo instead of replacing the bean, so its pageSize carries
        // over to the restart.
        this.topicPageBean.pageNo = 0;
        loadData(typeId);
    }

    @Override
    public void loadTopicTypeThenLoadData() {
        TopicApi.getInstance().getTopicType().subscribe(new SimpleSubscriber<List<TopicType>>() {
            @Override
            protected void onError(ApiException ex) {
                if (mView != null) {
                    mView.onDataLoadError(ex.getMsg());
                }
            }

            @Override
            public void onNext(List<TopicType> topicTypes) {
                if (mView != null) {
                    TopicType topicType_all = new TopicType();
                    topicType_all.setId("");
                    topicType_all.setTypeName("全部");
                    // Inserting at index 0 means the list returned by the API must allow
                    // insertion. The data load that follows targets this entry's empty id.
                    topicTypes.add(0, topicType_all);
                    loadData(topicTypes.get(0).getId());
                    // Data loading starts before the view receives the type list.
                    mView.onTopicTypeLoaded(topicTypes);
                }
            }
        });
    }

    /**
     * 记录当前加载的话题列表类型
     */
    private String currentTopicType;

    public String getCurrentTopicType() {
        return currentTopicType;
    }
}
