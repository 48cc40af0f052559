/*
 * Holds home page content as two lists, featured goods and today's topics; the setters store the
 * given list objects as they are, and the getters return them without copying or null checks.
 */
package com.branenex.xjtfzsyyt.home.bean;

import com.fenrora.lifetime.commonutils.bean.TopicItem;

import java.util.List;

//首页
public class HomePage {
    /**
     * 精选商品
     */
    List<ChoiceGoods> excellentProducts;

    /**
     * 今日话题
     */
    List<TopicItem> todayTopic;

    public List<ChoiceGoods> getExcellentProducts() {
        return excellentProducts;
    }

    public void setExcellentProducts(List<ChoiceGoods> excellentProducts) {
        this.excellentProducts = excellentProducts;
    }

    public List<TopicItem> getTodayTopic() {
        return todayTopic;
    }

    public void setTodayTopic(List<TopicItem> todayTopic) {
        this.todayTopic = todayTopic;
    }
}
