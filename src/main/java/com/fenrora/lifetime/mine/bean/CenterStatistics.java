/*
 * Public-field statistics for a user's home page: profile, level icon and counts.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * 个人中心（用户首页）数据统计Bean
 *
 */
public class CenterStatistics {
	public String userId;
	public String nickName;
	public int sex;
	public String signature;
	public String avatarKey;
	public String avatarUrl;
	public String levelName;
	public String iconKey;
	public String iconUrl;
	/**
	 * levelRank is a String here, unlike the int levelRank in Attention and Fans.
	 */
	public String levelRank;
	public int attentionCount;
	public int fansCount;
	public int topicMarkCount;
	/**
	 * isAttention is text rather than a boolean, so compare it as a string.
	 */
	public String isAttention;
	public int treasureCount;

	/**
	 * levelRank, isAttention and treasureCount are omitted, and the int counts are printed inside
	 * quotes as if they were strings, e.g. attentionCount='3'.
	 */
	@Override
	public String toString() {
		return "CenterStatistics{" +
				"userId='" + userId + '\'' +
				", nickName='" + nickName + '\'' +
				", sex=" + sex +
				", signature='" + signature + '\'' +
				", avatarKey='" + avatarKey + '\'' +
				", avatarUrl='" + avatarUrl + '\'' +
				", levelName='" + levelName + '\'' +
				", iconKey='" + iconKey + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				", attentionCount='" + attentionCount + '\'' +
				", fansCount='" + fansCount + '\'' +
				", topicMarkCount='" + topicMarkCount + '\'' +
				'}';
	}
}
