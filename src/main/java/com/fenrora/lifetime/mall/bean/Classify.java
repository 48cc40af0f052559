/*
 * Holds one top-level category as returned by getCategory, with its banner ads in adList and its
 * child categories in productCategoryList.
 */
package com.fenrora.lifetime.mall.bean;

import java.util.List;

public class Classify {

    public int sortIndex;
    public String categoryImage;
    public String categoryId;
    public String categoryName;
    public List<ClassifyBanner> adList;

    public List<ProductCategory> productCategoryList;

    /**
     * Each list prints through its elements' toString. The two nested classes do not override it,
     * so each element shows as its class name plus a hash code.
     */
    @Override
    public String toString() {
        return "Classify{" +
                "sortIndex=" + sortIndex +
                ", categoryImage='" + categoryImage + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", adList=" + adList +
                ", productCategoryList=" + productCategoryList +
                '}';
    }

    public static class ClassifyBanner {

        public int adType;
        public String adUrl;
        public int sort;
        public String target;
        public int targetType;
        public String content;

    }

    public static class ProductCategory {
        public String categoryId;
        public String categoryName;
        public String categoryImage;
        public int sortIndex;
    }
}
