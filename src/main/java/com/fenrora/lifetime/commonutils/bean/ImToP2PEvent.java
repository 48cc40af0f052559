/*
 * Event carrying an account id, a product bean and a flag for whether a link is present.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * 商品界面跳转IM消息界面的数据Event
 */
public class ImToP2PEvent {
    /**
     * Package-private, unlike the other fields, so code in the same package can read or write it
     * directly.
     */
    String accountId;
    private boolean isHasLink;

    private ProductBean productBean;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public boolean isHasLink() {
        return isHasLink;
    }

    public void setHasLink(boolean hasLink) {
        isHasLink = hasLink;
    }
}
