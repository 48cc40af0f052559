/*
 * A category tile as listed in MallMain's commendProductCategoryList, with public fields filled by
 * the two-argument constructor or assigned directly.
 */
package com.fenrora.lifetime.mall.bean;

public class ClassifyItem {

    /**
     * Sets only the image and name. productCategoryId and isSpecialSupply stay null, and
     * categoryLevel and sortIndex stay 0.
     */
    public ClassifyItem(String commendImage, String categoryName) {
        this.commendImage = commendImage;
        this.categoryName = categoryName;
    }

    public ClassifyItem() {
    }

    public int categoryLevel;
    public String commendImage;
    public String categoryName;
    public String isSpecialSupply;
    public String productCategoryId;
    public int sortIndex;

    /**
     * isSpecialSupply is left out of the string.
     */
    @Override
    public String toString() {
        return "ClassifyItem{" +
                "productCategoryId='" + productCategoryId + '\'' +
                ", categoryLevel=" + categoryLevel +
                ", commendImage='" + commendImage + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", sortIndex=" + sortIndex +
                '}';
    }
}
