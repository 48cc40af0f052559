/*
 * Declares the community service home. The presenter fetches banners, the latest notice and the
 * community phone; the last two are looked up by community id. The view has one setter or notify
 * callback for each result.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.view.banner.BannerItem;
import com.fenrora.lifetime.community.bean.NoticeBean;

import java.util.List;

public interface CommunityServiceContract {

    interface ICommunityServiceView extends BaseNetWorkView {
        void setBanner(List<BannerItem> bannerList);
        void notifyNotice(NoticeBean lastNotice);
        void notifyPhone(String phone);
    }

    interface ICommunityServicePresenter extends BasePresenter<ICommunityServiceView> {
        void getLastNotice(String communityId);
        void getCommunityPhone(String communityId);
        void getBanner();
    }
}
