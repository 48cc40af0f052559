/*
 * Category id and name in public fields, with a toString that prints both values in quotes.
 */
package com.fenrora.lifetime.mall.bean;

public class ThirdCategory {
    public String categoryId;
    public String categoryName;

    @Override
    public String toString() {
        return "ThirdCategory{" +
                "categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                '}';
    }
}
