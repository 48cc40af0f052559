/*
 * Event carrying one flag, set at construction, for whether the user is now followed.
 */
package com.fenrora.lifetime.mine.bean;

public class EventAttention {
	public boolean isAttention;

	public EventAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}
}
