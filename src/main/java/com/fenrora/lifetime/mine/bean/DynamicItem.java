/*
 * Flat record for one feed activity entry: the acting user, the topic and its type, and comment
 * and praise details, all held as strings.
 */
package com.fenrora.lifetime.mine.bean;

public class DynamicItem {
	public String userId;
	public String userNickname;
	public String avatarKey;
	public String avatarUrl;
	/**
	 * handleType is raw text; nothing here checks it against which comment or praise fields are
	 * filled.
	 */
	public String handleType;
	public String topicId;
	/**
	 * Images come as a key and URL pair, as do the avatar and the topic type image.
	 */
	public String topicImageKey;
	public String topicImageUrl;
	public String topicTitle;
	public String topicContent;
	public String topicTypeId;
	public String topicTypeName;
	public String topicTypeImageKey;
	public String topicTypeImageUrl;
	public String commentId;
	public String commentContent;
	public String praiseId;
	public String praiseUserId;
	public String praiseUserNickName;
	public String createTime;
	/**
	 * A second time field next to createTime; neither is parsed here.
	 */
	public String timeConvert;
	/**
	 * praiseUserNickName is the only field left out of the text; the other twenty are printed.
	 */
	@Override
	public String toString() {
		return "DynamicItem{" +
				"userId='" + userId + '\'' +
				", userNickname='" + userNickname + '\'' +
				", avatarKey='" + avatarKey + '\'' +
				", avatarUrl='" + avatarUrl + '\'' +
				", handleType='" + handleType + '\'' +
				", topicId='" + topicId + '\'' +
				", topicImageKey='" + topicImageKey + '\'' +
				", topicImageUrl='" + topicImageUrl + '\'' +
				", topicTitle='" + topicTitle + '\'' +
				", topicContent='" + topicContent + '\'' +
				", topicTypeId='" + topicTypeId + '\'' +
				", topicTypeName='" + topicTypeName + '\'' +
				", topicTypeImageKey='" + topicTypeImageKey + '\'' +
				", topicTypeImageUrl='" + topicTypeImageUrl + '\'' +
				", commentId='" + commentId + '\'' +
				", commentContent='" + commentContent + '\'' +
				", praiseId='" + praiseId + '\'' +
				", praiseUserId='" + praiseUserId + '\'' +
				", createTime='" + createTime + '\'' +
				", timeConvert='" + timeConvert + '\'' +
				'}';
	}
}
