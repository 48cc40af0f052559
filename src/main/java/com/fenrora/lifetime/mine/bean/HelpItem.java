/*
 * One help entry with a title, body text and a number.
 */
package com.fenrora.lifetime.mine.bean;

public class HelpItem {
	public String id;
	public String title;
	public String helpDetails;
	public int number;
}
