/*
 * Immutable event carrying the index of the community sub-tab to select.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * EventBus 事件：切换社区页的子标签，1 为社区服务，其它为城市服务。
 */
public class CommunityTabEvern {

    private int tabIndex;

    public CommunityTabEvern(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
