/*
 * The reply body of getThreeCategoryProductsById: a category's id and name plus its child list,
 * which toString prints through each element.
 */
package com.fenrora.lifetime.mall.bean;

import java.util.List;

/**
 * @Description: 第二级分类
 */
public class SecondCategory {

    public String categoryId;
    public String categoryName;
    public List<ThirdCategory> threeProductCategoryVoList;

    @Override
    public String toString() {
        return "SecondCategory{" +
                "categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", threeProductCategoryVoList=" + threeProductCategoryVoList +
                '}';
    }
}
