package com.fenrora.lifetime.commonutils.view.banner;

/**
 * 一张轮播图：图片地址、跳转类型（1 店铺、2 商品、3 H5、4 分类）和跳转目标。
 */
public class BannerItem {

    /**
     * The picture address, read by the code that loads the banner's pages.
     */
    public String bannerUrl;
    public int linkType;
    public String target;
}
