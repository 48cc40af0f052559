/*
 * Pairs a view and a presenter for a paged list of nearby products. The presenter's one query
 * takes a community id, a category, coordinates and a page number.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.AroundProductsBean;

import java.util.List;

public interface AroundProductListContract {

    interface IAroundProductListView extends BaseNetWorkView {
        /**
         * Receives the AroundProductsBean list for one requested page.
         */
        void notifyListData(List<AroundProductsBean> productList);
    }

    interface IAroundProductListPresenter extends BasePresenter<IAroundProductListView> {
        /***
         * 分页查询周边商品
         * @param communityId 小区id
         * @param category 分类
         * @param longitude 经度
         * @param latitude 纬度
         * @param pageNum
         */
        void getAroundProduct(String communityId, String category, double longitude, double latitude, int pageNum);
    }
}
