/*
 * One product entry in the paged lists that many endpoints return. spuId is the key that
 * getProductDetail and getCommetListBySpuId take.
 */
package com.fenrora.lifetime.mall.bean;

import java.util.List;

public class ProductItem {


    public String spuId;
    public String productImage;
    public String productName;
    public double productPrice;
    public String productJingle;
    public List<String> tagList;


    /**
     * Leaves every field null or 0, to be assigned afterwards.
     */
    public ProductItem() {

    }

    /**
     * Sets only the image, name and price. spuId, productJingle and tagList stay null.
     */
    public ProductItem(String productImage, String productName, double productPrice) {
        this.productImage = productImage;
        this.productName = productName;
        this.productPrice = productPrice;
    }

    @Override
    public String toString() {
        return "ProductItem{" +
                "spuId='" + spuId + '\'' +
                ", productImage='" + productImage + '\'' +
                ", productName='" + productName + '\'' +
                ", productPrice=" + productPrice +
                ", productJingle='" + productJingle + '\'' +
                ", tagList=" + tagList +
                '}';
    }
}
