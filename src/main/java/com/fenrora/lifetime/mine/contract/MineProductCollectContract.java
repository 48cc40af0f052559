/*
 * Pairs a collected-product view with its presenter: the presenter loads the collected list with a
 * refresh flag and cancels collection for a list of product ids.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.CollectProduct;

import java.util.List;

public class MineProductCollectContract {

    public interface IView extends BaseNetWorkView {
        void notifyData(List<CollectProduct> products);

        /**
         * Receives a list of String ids, the same shape as the list passed to
         * cancelProductCollect.
         */
        void notifyCancel(List<String> products);

        void clearData();

        /**
         * Edit mode is switched from the presenter side through these two callbacks.
         */
        void changeEditMode(boolean isEdit);

        void toggleEditButton(boolean enable);
    }

    public interface IPresenter extends BasePresenter<IView> {

        void getProductCollectList(boolean isRefresh);

        void cancelProductCollect(List<String> productIds);
    }
}
