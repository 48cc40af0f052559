/*
 * Collections list: the presenter loads a user's collected items, either fresh or as more items,
 * and cancels one, while the view gets lists and cancel results.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.Collect;

import java.util.List;

public class MineCollectContract {
    public interface IPresenter extends BasePresenter<IView> {
        void getMyCollect(String userId,boolean isLoadMore);
        /**
         * Needs both the collection record id and the id of the collected item.
         */
        void cancelCollect(String collectId,String collectedId);
    }

    public interface IView extends BaseNetWorkView {
        void notifyData(List<Collect> attentions,boolean isLoadMore);
        void notifyCancel(boolean result,String id);
    }
}
