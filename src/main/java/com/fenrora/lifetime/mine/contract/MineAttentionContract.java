/*
 * Follow list: the presenter loads a user's followed entries, either fresh or as more items, and
 * cancels one by id, while the view gets lists and cancel results.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.Attention;

import java.util.List;

public class MineAttentionContract {

    public interface IPresenter extends BasePresenter<IView> {
        void getMyAttention(String userId,boolean isLoadMore);
        void cancelAttention(String id);
    }

    public interface IView extends BaseNetWorkView {
        void notifyData(List<Attention> attentions,boolean isLoadMore);
        /**
         * Reports success or failure along with the id involved.
         */
        void notifyCancel(boolean result, String id);
    }
}
