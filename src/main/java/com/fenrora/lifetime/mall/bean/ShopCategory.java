/*
 * Serializable category record: an id and a name held in public fields.
 */
package com.fenrora.lifetime.mall.bean;

import java.io.Serializable;

public class ShopCategory implements Serializable {
    public String categoryId;
    public String categoryName;

}
