/*
 * Defines the home screen contract between a presenter and a network-aware view. Each request on
 * the presenter, from banners and posts to weather, family, air box, holiday and coupon data, is
 * answered through a matching view callback rather than a return value. The requests are therefore
 * asynchronous from the caller's side, and results arrive later through the view. getMineInfo is
 * the one exception.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.branenex.xjtfzsyyt.home.bean.CountDownBean;
import com.branenex.xjtfzsyyt.home.bean.FamilyMemberInfo;
import com.branenex.xjtfzsyyt.home.bean.WeatherBean;
import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.bean.AirBoxDataBean;
import com.fenrora.lifetime.commonutils.bean.CommentUserBean;
import com.fenrora.lifetime.commonutils.bean.DynamicBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.view.banner.BannerItem;
import com.fenrora.lifetime.mine.bean.CardCouponsBean;

import java.util.List;

public interface HomeContract {
    interface IHomeNewView extends BaseNetWorkView {
        void setBanner(List<BannerItem> data);

        /**
         * hasNext tells the view whether another page of posts can be requested.
         */
        void onDynamicLoaded(List<DynamicBean> data, boolean hasNext);

        void addUserLikeByIdSuccess(List<CommentUserBean> mLikeUserData, String user);

        void onWeatherLoaded(WeatherBean weatherBean);

        void onFamilyMemberLoaded(List<FamilyMemberInfo> data);

        void onAirBoxDataChange(AirBoxDataBean data);

        void notifyHolidayDown(CountDownBean data);

        void notifyCardCoupons(CardCouponsBean bean);
    }

    interface IHomeNewPresenter extends BasePresenter<IHomeNewView> {
        void getBanner();

        void getDynamic(int type,String user);

        void addUserLikeById(String dynamicId,String idUser,String idChannel);

        void getWeather(String myWeatherCity);

        void getFamilyMembers();

        void getHomeAirBoxData();

        /**
         * Unlike the other requests, returns the member built from the token as its result instead
         * of delivering it through the view.
         */
        FamilyMemberInfo getMineInfo(String token);

        void getHolidayActivity();

        void getTicketRefsByUserId();
    }
}
