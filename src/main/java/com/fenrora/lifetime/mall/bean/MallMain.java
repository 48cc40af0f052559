/*
 * The reply body of getMallMain: banners, recommended category tiles and special subjects, each
 * held as a public list.
 */
package com.fenrora.lifetime.mall.bean;

import com.fenrora.lifetime.commonutils.view.banner.BannerItem;

import java.util.List;

public class MallMain {

    /**
     * Prints each list through its elements' toString, which ClassifyItem overrides.
     */
    @Override
    public String toString() {
        return "MallMain{" +
                "bannerList=" + bannerList +
                ", commendProductCategoryList=" + commendProductCategoryList +
                ", specialList=" + specialList +
                '}';
    }

    public List<BannerItem> bannerList;
    public List<ClassifyItem> commendProductCategoryList;
    public List<SubjectItem> specialList;


}
