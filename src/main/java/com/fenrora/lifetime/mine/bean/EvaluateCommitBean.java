/*
 * Submission body pairing one order id with the list of EvaluateBean reviews written for it.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.List;

/**
 * 评论提交
 */
public class EvaluateCommitBean {

    private String orderId;
    /**
     * Holds the list passed to the constructor or setter itself, not a copy, so later edits to the
     * caller's list show up here.
     */
    private List<EvaluateBean> productCommentDetailDtoList;

    /**
     * The only constructor, so both values must be known when the body is built.
     */
    public EvaluateCommitBean(String orderId, List<EvaluateBean> productCommentDetailDtoList) {
        this.orderId = orderId;
        this.productCommentDetailDtoList = productCommentDetailDtoList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<EvaluateBean> getProductCommentDetailDtoList() {
        return productCommentDetailDtoList;
    }

    public void setProductCommentDetailDtoList(List<EvaluateBean> productCommentDetailDtoList) {
        this.productCommentDetailDtoList = productCommentDetailDtoList;
    }


}
