/*
 * Personal center: the presenter loads statistics and topic items and toggles a collect state,
 * while the view shows statistics and topic lists, resets attention, shows an empty layout or
 * clears its data.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.CenterStatistics;
import com.fenrora.lifetime.mine.bean.DynamicNewItem;

import java.util.List;

public class MineCenterContract {
    public interface IPresenter extends BasePresenter<IView> {
        void getStatistics(String memberid, String communityId, boolean isRefresh);

        /**
         * Takes one id for a dynamic and one for an article, and the results arrive as a
         * DynamicNewItem list through notifyTopic.
         */
        void getCenterTopic(String dymamicId, String articleId);

        void collect(String memberId, boolean hasCollect);
    }

    public interface IView extends BaseNetWorkView {
        void notifyStatistics(CenterStatistics statistics);

        void notifyTopic(List<DynamicNewItem> dynamicItems);

        void resetAttention(boolean hasAttention);

        void inflateEmptyLayout();

        void clearData();
    }
}
