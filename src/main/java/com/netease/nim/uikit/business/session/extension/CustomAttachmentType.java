package com.netease.nim.uikit.business.session.extension;

/**
 * 自定义消息Type
 */
public interface CustomAttachmentType {
    /**
     * 商品链接
     */
    int ProductLink = 1;

    /**
     * 自定义提示消息
     */
    int ProductTip = 2;
}
