/*
 * Groups four pieces of content: a list of banners, a list of service category entries reusing the
 * nested CommunityAllServiceBean.SubListBean type, one notice object, and a list of shared
 * TopicItem entries. Each field starts null and is set only by its setter. Lists are kept and
 * returned by reference, not copied.
 */
package com.fenrora.lifetime.community.bean;

import com.fenrora.lifetime.commonutils.bean.TopicItem;

import java.util.List;

public class CommunityMainBean {
    /**
     * The fields have package access, so other classes in this package can read or replace them
     * directly, bypassing the accessors.
     */
    List<CommunityMainBannerBean> bannerList;
    List<CommunityAllServiceBean.SubListBean> serviceCategoryList;
    CommunityMainNoticeBean pmcNotice;
    List<TopicItem> topicCommendUnityVoList;

    public List<TopicItem> getTopicCommendUnityVoList() {
        return topicCommendUnityVoList;
    }

    public void setTopicCommendUnityVoList(List<TopicItem> topicCommendUnityVoList) {
        this.topicCommendUnityVoList = topicCommendUnityVoList;
    }

    public List<CommunityMainBannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<CommunityMainBannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<CommunityAllServiceBean.SubListBean> getServiceCategoryList() {
        return serviceCategoryList;
    }

    public void setServiceCategoryList(List<CommunityAllServiceBean.SubListBean> serviceCategoryList) {
        this.serviceCategoryList = serviceCategoryList;
    }

    public CommunityMainNoticeBean getPmcNotice() {
        return pmcNotice;
    }

    public void setPmcNotice(CommunityMainNoticeBean pmcNotice) {
        this.pmcNotice = pmcNotice;
    }
}
