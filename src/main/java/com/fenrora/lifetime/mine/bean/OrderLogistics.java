/*
 * A goods order's shipment as read-only fields: courier name, tracking number and the tracking
 * steps, each a LogisticsData.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.List;

/**
 * 商品订单的物流：快递公司、单号和轨迹。
 */
public class OrderLogistics {
    private String expressName;
    private String expressNo;
    private List<LogisticsData> list;

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public List<LogisticsData> getList() {
        return list;
    }
}
