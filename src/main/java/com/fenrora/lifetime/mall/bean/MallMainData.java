/*
 * Joins a MallMain with a page of ProductItem, the reply types of getMallMain and getRecommend, so
 * both can be passed around as one value.
 */
package com.fenrora.lifetime.mall.bean;

import com.fenrora.lifetime.commonutils.bean.PageBean;

public class MallMainData {

    public MallMain mallMain;
    public PageBean<ProductItem> pageBean;

    public MallMainData(MallMain mallMain, PageBean<ProductItem> pageBean) {
        this.mallMain = mallMain;
        this.pageBean = pageBean;
    }
}
