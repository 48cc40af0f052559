/*
 * One points change entry, with the amount held as a double.
 */
package com.fenrora.lifetime.mine.bean;

public class IntegralLog {
	public String changeIntro;
	public String changeType;
	public String createTime;
	public double changeNum;
	/**
	 * createTime is printed under the label changeTime, so log text will not match the field name.
	 */
	@Override
	public String toString() {
		return "IntegralLog{" +
				"changeIntro='" + changeIntro + '\'' +
				", changeType='" + changeType + '\'' +
				", changeTime='" + createTime + '\'' +
				", changeNum=" + changeNum +
				'}';
	}
}
