/*
 * Public-field record for one follower, with the same shape as Attention but keyed by fansUserId.
 */
package com.fenrora.lifetime.mine.bean;

public class Fans {
	public String userId;
	public String fansUserId;
	public String name;
	public String nickName;
	public String avatarKey;
	public String avatarUrl;
	public String level;
	public int levelRank;
	public int sex;
	public String signature;

	/**
	 * level, levelRank and sex are not printed.
	 */
	@Override
	public String toString() {
		return "Fans{" +
				"userId='" + userId + '\'' +
				", fansUserId='" + fansUserId + '\'' +
				", name='" + name + '\'' +
				", nickName='" + nickName + '\'' +
				", avatarKey='" + avatarKey + '\'' +
				", avatarUrl='" + avatarUrl + '\'' +
				", signature='" + signature + '\'' +
				'}';
	}
}
