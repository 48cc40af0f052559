/*
 * A favourited product row with its price and an isChecked selection flag.
 */
package com.fenrora.lifetime.mine.bean;

public class CollectProduct {
	
	public String spuId;
	public String productName;
	public String productImage;
	public float productPrice;
	public String favoriteId;//收藏id
	public boolean isChecked;

}
