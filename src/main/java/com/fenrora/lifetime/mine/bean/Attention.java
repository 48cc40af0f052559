/*
 * Public-field record for one followed user, filled straight from parsed data.
 */
package com.fenrora.lifetime.mine.bean;

public class Attention {
	public String userId;
	public String attentionUserId;
	public String name;
	public String nickName;
	public String avatarKey;
	public String avatarUrl;
	public String level;
	public int levelRank;
	public int sex;
	public String signature;

	/**
	 * level, levelRank and sex are left out of the text, so two records that differ only in those
	 * fields print the same.
	 */
	@Override
	public String toString() {
		return "Attention{" +
				"userId='" + userId + '\'' +
				", attentionUserId='" + attentionUserId + '\'' +
				", name='" + name + '\'' +
				", nickName='" + nickName + '\'' +
				", avatarKey='" + avatarKey + '\'' +
				", avatarUrl='" + avatarUrl + '\'' +
				", signature='" + signature + '\'' +
				'}';
	}
}
