/*
 * Event built by the sender through its two setters before it is posted; list holds the complete
 * new service list.
 */
package com.fenrora.lifetime.community.bean;

import java.util.List;

/**
 * EventBus 事件：“我的服务”保存后的新列表（type 1 = 已保存）。
 */
public class MyServiceMessageEvent {
    private List<CommunityAllServiceBean.SubListBean> list;
    /**
     * A plain int; 1 marks the saved case.
     */
    private int type;

    public void setList(List<CommunityAllServiceBean.SubListBean> list) {
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }
}
