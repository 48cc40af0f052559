/*
 * Record for one collected topic in which every field, counts included, is a String; toString
 * prints all nine of them.
 */
package com.fenrora.lifetime.mine.bean;

public class Collect {
	public String id;
	public String topicTitle;
	public String topicImage;
	public String topicContent;
	public String typeName;
	public String releaseTime;
	public String isMark;
	/**
	 * Counts come as strings, so they must be parsed before any arithmetic.
	 */
	public String commentCount;
	public String browseCount;
	@Override
	public String toString() {
		return "Collect{" +
				"id='" + id + '\'' +
				", topicTitle='" + topicTitle + '\'' +
				", topicImage='" + topicImage + '\'' +
				", topicContent='" + topicContent + '\'' +
				", typeName='" + typeName + '\'' +
				", releaseTime='" + releaseTime + '\'' +
				", isMark='" + isMark + '\'' +
				", commentCount='" + commentCount + '\'' +
				", browseCount='" + browseCount + '\'' +
				'}';
	}
}
