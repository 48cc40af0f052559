/*
 * Serializable product detail, read-only after deserialization. An SPU groups its SKUs, the spec
 * groups that define the choices, and its promotions. A SKU is matched to a user's choices through
 * specValueIds, whose ids follow the spec-group order. SpecValueListBean is shared, so a group's
 * values and a SKU's values have the same shape.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情（SPU）：各 SKU、规格组、满减活动和店铺的云信账号。productState "0" 为已下架。
 */
public class ProductBean implements Serializable {

    private String spuId;
    private String storeId;
    private String wyImAccid;
    private String productState;
    private String productJingle;
    private String productBody;
    private int productSalenum;
    /**
     * expressFee is a string here, unlike the double expressFee in SettleBean, so it needs parsing
     * before any arithmetic.
     */
    private String expressFee;
    /**
     * isFavorite is a flag string, not a boolean.
     */
    private String isFavorite;
    private List<String> productTagList;
    private List<SkuListBean> skuList;
    private List<SpecGroupListBean> specGroupList;
    private List<FullreductionBean> fullReliefList;

    public String getSpuId() {
        return spuId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getWyImAccid() {
        return wyImAccid;
    }

    public String getProductState() {
        return productState;
    }

    public String getProductJingle() {
        return productJingle;
    }

    public String getProductBody() {
        return productBody;
    }

    public int getProductSalenum() {
        return productSalenum;
    }

    public String getExpressFee() {
        return expressFee;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public List<String> getProductTagList() {
        return productTagList;
    }

    public List<SkuListBean> getSkuList() {
        return skuList;
    }

    public List<SpecGroupListBean> getSpecGroupList() {
        return specGroupList;
    }

    public List<FullreductionBean> getFullReliefList() {
        return fullReliefList;
    }

    /**
     * 一个 SKU：specValueIds 是按规格组顺序、逗号分隔的规格值 id。
     */
    public static class SkuListBean implements Serializable {
        private String skuId;
        private String productName;
        private String productImage;
        private double productPrice;
        private double productMarketPrice;
        private int productStorage;
        /**
         * With spec groups size then colour, specValueIds "12,34" means value 12 of the size group
         * and value 34 of the colour group; specValueNames holds the matching names in the same
         * order.
         */
        private String specValueIds;
        private String specValueNames;
        private List<SpecValueListBean> specValueList;
        /**
         * Declared as ArrayList rather than List, so it can be handed directly to APIs that
         * require an ArrayList, such as putStringArrayListExtra.
         */
        private ArrayList<String> skuImageList;

        public String getSkuId() {
            return skuId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public double getProductMarketPrice() {
            return productMarketPrice;
        }

        public int getProductStorage() {
            return productStorage;
        }

        public String getSpecValueIds() {
            return specValueIds;
        }

        public String getSpecValueNames() {
            return specValueNames;
        }

        public List<SpecValueListBean> getSpecValueList() {
            return specValueList;
        }

        public ArrayList<String> getSkuImageList() {
            return skuImageList;
        }
    }

    /**
     * 一个规格组（如"规格"、"颜色"）和它的规格值。
     */
    public static class SpecGroupListBean implements Serializable {
        private String sepcName;
        /**
         * The group's selectable values in display order; each value's id is one of those a SKU
         * lists in specValueIds.
         */
        private List<SpecValueListBean> list;

        public String getSepcName() {
            return sepcName;
        }

        public List<SpecValueListBean> getList() {
            return list;
        }
    }

    /**
     * 一个规格值，规格组和 SKU 共用。
     */
    public static class SpecValueListBean implements Serializable {
        /**
         * This is the id that appears inside a SKU's specValueIds.
         */
        private String specValueId;
        private String specValueName;

        public String getSpecValueId() {
            return specValueId;
        }

        public String getSpecValueName() {
            return specValueName;
        }
    }
}
