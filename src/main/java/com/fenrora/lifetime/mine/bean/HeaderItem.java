/*
 * An avatar choice: a URL plus a type that is compared with the three TYPE_ constants. The no-arg
 * constructor leaves type at 0, which equals TYPE_DEFAULT.
 */
package com.fenrora.lifetime.mine.bean;

public class HeaderItem {
	public String url;
	public int type;
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_CUS_UPLOAD = 1;
	public static final int TYPE_CUS_NONUPLOAD = 2;
	public HeaderItem() {
	}
	public HeaderItem(String url, int type) {
		super();
		this.url = url;
		this.type = type;
	}
	
}
