/*
 * Declares the presenter and view for search. History, hot words and keyword suggestions each have
 * a fetch method paired with a notify method. clearHistory reports success as a boolean through
 * notifyClearHis.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;
import com.fenrora.lifetime.mall.bean.HisBean;

import java.util.List;

public interface MallSearchContract {
    interface ISearchPresenter extends BasePresenter<ISearchView> {
        void getHisList();
        void getSearchForHot();
        void getWordByKey(String key);
        void clearHistory();
    }

    interface ISearchView extends BaseView {
        void notifyHisData(List<HisBean> data);
        void notifyHotData(List<String> data);
        void notifyKeywordData(List<String> data);
        void notifyClearHis(boolean isOk);
    }
}
