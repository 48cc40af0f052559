/*
 * Carries a product link in a chat message as six product fields packed into one JSON object. The
 * no-argument constructor tags the attachment with ProductLink (value 1) and leaves the fields
 * unset until parseData fills them from received JSON. The six-argument constructor sets the
 * fields directly for a message to send. packData writes exactly the keys that parseData reads, so
 * the two methods must change together.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

public class ProductLinkAttachment extends CustomAttachment {
    /**
     * These key names are the wire format; renaming one stops parsing of payloads packed under the
     * old name.
     */
    private final String KEY_IMAGE = "product_image";
    private final String KEY_NAME = "product_name";
    private final String KEY_PRICE = "product_price";
    private final String KEY_ID = "product_id";
    private final String KEY_ISO2O = "product_iso2o";
    private final String KEY_TITLE = "product_title";


    private String productImagePath;
    private String productName;
    private String productPrice;
    private String productId;
    private boolean isO2O;
    private String productTitle;

    public ProductLinkAttachment() {
        super(CustomAttachmentType.ProductLink);
    }

    public ProductLinkAttachment(String productImagePath, String productName, String productPrice,
                                 String productId, boolean isO2O, String productTitle) {
        // Chaining to this() applies the ProductLink type code before any field is set.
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
        // A key absent from the payload leaves the matching String field null, since fastjson's
        // getString returns null for a missing key.
        productImagePath = data.getString(KEY_IMAGE);
        productName = data.getString(KEY_NAME);
        productPrice = data.getString(KEY_PRICE);
        productId = data.getString(KEY_ID);
        isO2O = data.getBoolean(KEY_ISO2O);
        productTitle = data.getString(KEY_TITLE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject product = new JSONObject();
        product.put(KEY_IMAGE, productImagePath);
        product.put(KEY_NAME, productName);
        product.put(KEY_PRICE, productPrice);
        product.put(KEY_ID, productId);
        // The flag is stored as a JSON boolean rather than a string, which is why parseData reads
        // it back with getBoolean.
        product.put(KEY_ISO2O, isO2O);
        product.put(KEY_TITLE, productTitle);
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
