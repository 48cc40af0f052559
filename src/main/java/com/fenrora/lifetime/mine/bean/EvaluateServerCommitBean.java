/*
 * Submission body like EvaluateCommitBean, but holding EvaluateServerBean items in a field named
 * details.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.List;

/**
 * 评论提交
 */
public class EvaluateServerCommitBean {

    private String orderId;
    private List<EvaluateServerBean> details;

    public EvaluateServerCommitBean(String orderId, List<EvaluateServerBean> details) {
        this.orderId = orderId;
        this.details = details;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The accessor name does not match the field name details, so code that reads by field and
     * code that reads by getter will see different names.
     */
    public List<EvaluateServerBean> getProductCommentDetailDtoList() {
        return details;
    }

    public void setProductCommentDetailDtoList(List<EvaluateServerBean> details) {
        this.details = details;
    }


}
