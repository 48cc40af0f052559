/*
 * One selectable feedback option: an id, a label and its checked state.
 */
package com.fenrora.lifetime.mine.bean;

public class FeedbackItem {
	public String id;
	public String name;
	public boolean isChecked;
}
