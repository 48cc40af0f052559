/*
 * Links a presenter that loads after-sale refund records chosen by an int type with a view that
 * receives them as a list.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.RefundListBean;

import java.util.List;

public interface MineAftermarketListContract {
    interface IMineAftermarketListPresenter extends BasePresenter<IMineAftermarketListView> {
        /**
         * The contract puts no range on the type value.
         */
        void getRefundList(int type);
    }

    interface IMineAftermarketListView extends BaseNetWorkView {
        void notifyRefundList(List<RefundListBean> refundLisr);
    }
}
