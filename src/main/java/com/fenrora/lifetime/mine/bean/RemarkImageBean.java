/*
 * Uploaded voucher image of a return request, with both fields read-only in a Serializable bean.
 */
package com.fenrora.lifetime.mine.bean;

import java.io.Serializable;

/**
 * 退货申请中已上传的凭证图片：image 为存储键，imageUrl 为显示地址。
 */
public class RemarkImageBean implements Serializable {
    private String image;
    private String imageUrl;

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
