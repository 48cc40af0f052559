/*
 * Declares the view and presenter for a city service screen. The presenter has four requests: a
 * city id from a city name, all categories, city welfare by city id, and periphery welfare by
 * community id. The view has one notify callback for each kind of result.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.CategoryBean;
import com.fenrora.lifetime.community.bean.CityIdBean;
import com.fenrora.lifetime.community.bean.CityWelfare;
import com.fenrora.lifetime.community.bean.CommunityWelfare;

import java.util.List;

public interface CityServiceContract {

    interface ICityServiceView extends BaseNetWorkView {
        void notifyCityId(CityIdBean cityIdBean);

        void notifyAllCategory(List<CategoryBean> categoryList);

        void notifyCityWelfare(List<CityWelfare> cityWelfareList);

        /**
         * Takes CommunityWelfare entries, the result type for the presenter's community-id welfare
         * query.
         */
        void notifyCommunityWelfare(List<CommunityWelfare> communityWelfareList);
    }

    interface ICityServicePresenter extends BasePresenter<ICityServiceView> {
        /**
         * Takes a plain city name; the notifyCityId callback carries a CityIdBean.
         */
        void getCityId(String cityName);

        void getAllCategory();

        /**
         * 同城服务本地福利
         *
         * @param cityId 城市id
         */
        void getCityWelfare(String cityId);

        /**
         * 获取同城服务周边的的福利信息
         *
         * @param communityId 小区id
         */
        void getPeripheryWelfare(String communityId);
    }
}
