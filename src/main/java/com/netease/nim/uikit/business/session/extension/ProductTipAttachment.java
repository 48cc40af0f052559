/*
 * Carries a product tip message with the same six fields as a product link, but tagged with
 * ProductTip (value 2) and stored under keys prefixed "product_tip_". parseData fills the fields
 * from a received JSON object, and packData writes them back under the same keys. Because the key
 * names differ from the link attachment's, a tip payload does not parse as a link payload, nor the
 * other way round. The no-argument constructor serves parsing; the six-argument one builds a tip
 * to send.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

public class ProductTipAttachment extends CustomAttachment {
    /**
     * Each key must stay identical in parseData and packData, or packed values cannot be read
     * back.
     */
    private final String KEY__TIP_IMAGE = "product_tip_image";
    private final String KEY_TIP_NAME = "product_tip_name";
    private final String KEY_TIP_PRICE = "product_tip_price";
    /**
     * The id key ends in "productid", unlike the link attachment's "product_id", so keys copied
     * between the two classes must be checked.
     */
    private final String KEY_TIP_ID = "product_tip_productid";
    private final String KEY_TIP_TITLE = "product_tip_title";
    private final String KEY_TIP_ISO2O = "product_tip_iso2o";

    private String productImagePath;
    private String productName;
    private String productPrice;
    private String productId;
    private boolean isO2O;
    private String productTitle;

    public ProductTipAttachment() {
        super(CustomAttachmentType.ProductTip);
    }

    public ProductTipAttachment(String productImagePath, String productName, String productPrice,
                                String productId, boolean isO2O, String productTitle) {
        // Calling this() first applies the ProductTip type code before the fields are assigned.
        this();
        this.productImagePath = productImagePath;
        this.productName = productName;
        this.productPrice = productPrice;
        this.productId = productId;
        this.isO2O = isO2O;
        this.productTitle = productTitle;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing String key leaves its field null, because getString returns null for an absent
        // key.
        productImagePath = data.getString(KEY__TIP_IMAGE);
        productName = data.getString(KEY_TIP_NAME);
        productPrice = data.getString(KEY_TIP_PRICE);
        productId = data.getString(KEY_TIP_ID);
        isO2O = data.getBoolean(KEY_TIP_ISO2O);
        productTitle = data.getString(KEY_TIP_TITLE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject product = new JSONObject();
        product.put(KEY__TIP_IMAGE, productImagePath);
        product.put(KEY_TIP_NAME, productName);
        product.put(KEY_TIP_PRICE, productPrice);
        product.put(KEY_TIP_ID, productId);
        // The flag is written as a JSON boolean so that getBoolean in parseData can read it back.
        product.put(KEY_TIP_ISO2O, isO2O);
        product.put(KEY_TIP_TITLE, productTitle);
        return product;
    }

    public String getProductImagePath() {
        return productImagePath;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isO2O() {
        return isO2O;
    }

    public String getProductTitle() {
        return productTitle;
    }
}
