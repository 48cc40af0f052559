/*
 * The presenter either loads the topic types and then the data, or loads a page of topics for a
 * sort id. The view receives the types, a page of topics or an error message.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.branenex.xjtfzsyyt.home.bean.TopicType;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.TopicItem;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

import java.util.List;

public interface TopicListContract {
    interface ITopicView extends BaseView {

        void onTopicTypeLoaded(List<TopicType>data);

        void onDataLoaded(PageBean<TopicItem> data);

        void onDataLoadError(String message);
    }

    interface ITopicPresenter extends BasePresenter<ITopicView> {
        void loadTopicTypeThenLoadData();

        void loadData(String sortId);
    }
}
