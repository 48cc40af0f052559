/*
 * Static constants shared across the module: string keys for passing values, three payment-way
 * ints and a nested set of sort-type strings.
 */
package com.fenrora.lifetime.commonutils.common;

public class Constant {
    public static final String KEYWORD = "keyword";
    public static final String User = "User";
    public static final String SPUID = "spuid";
    public static final String THIRD_CATEGORY_ID = "third_category_id";
    public static final String THIRD_CATEGORY_NAME = "third_category_name";
    public static final String STORE_ID = "storeId";

    public static final String NATIVE_WX_PAY = "native_wx_pay";


    /**
     * The three payment ways are the distinct ints 1, 2 and 3, so code comparing against them
     * depends on these values staying unique.
     */
    public static final int PAY_WAY_YWT = 1;
    public static final int PAY_WAY_WECHAT = 2;
    public static final int PAY_WAY_ALIPAY = 3;

    /**
     * Each of the four values is the sort key string itself, for example salePriceAsc for sorting
     * by price from low to high.
     */
    public static class SORT_TYPE {
        //默认
        public static final String DEFAULT = "defaultSort";

        //销量
        public static final String VOLUME = "salesVolumeDesc";

        //价格由高到低
        public static final String PRICE_DOWN = "salePriceDesc";

        //价格由低到高
        public static final String PRICE_UP = "salePriceAsc";
    }
}
