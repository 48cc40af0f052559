/*
 * Declares the presenter and view for the category screen: getCategory takes no arguments, and the
 * category list it yields is handed back through notifyCategoryData.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.Classify;

import java.util.List;

public interface MallClassifyContract {
    interface IMallClassifyPresenter extends BasePresenter<IMallClassifyView> {
        void getCategory();
    }

    interface IMallClassifyView extends BaseNetWorkView {
        void notifyCategoryData(List<Classify> data);
    }
}
