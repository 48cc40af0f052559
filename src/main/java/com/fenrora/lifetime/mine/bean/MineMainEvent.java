/*
 * Event that carries no data, so only its arrival matters.
 */
package com.fenrora.lifetime.mine.bean;

public class MineMainEvent {
	public MineMainEvent() {}
}
