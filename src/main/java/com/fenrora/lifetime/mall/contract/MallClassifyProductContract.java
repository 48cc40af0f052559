/*
 * Declares the presenter and view for one category's subcategories: getThirdCategoryList takes a
 * category id, and its result comes back as one SecondCategory object through
 * notifyThirdCategoryData.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.SecondCategory;

public interface MallClassifyProductContract {
    interface IMallClassifyProductPresenter extends BasePresenter<IMallClassifyProductView> {
        void getThirdCategoryList(String id);
    }

    interface IMallClassifyProductView extends BaseNetWorkView {
        void notifyThirdCategoryData(SecondCategory data);
    }
}
