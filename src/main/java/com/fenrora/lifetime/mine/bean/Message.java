/*
 * Message record made Parcelable so it can be passed between Android components in a Bundle or
 * Intent. All thirteen String fields are written and read back by hand, with CREATOR rebuilding
 * instances from a parcel.
 */
package com.fenrora.lifetime.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
	public String id;
	public String userId;
	public String typeId;
	public String type;
	public String typeName;
	public String typeValue;
	public String masterImgKey;
	public String masterImgUrl;
	public String title;
	public String content;
	public String isRead;
	public String createTime;
	public String pageLink;

	public Message() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes, with type before typeId, which is not the
	 * order the fields are declared in. A new field must go in at the same position in both
	 * methods, or every later string shifts into the wrong field.
	 */
	protected Message(Parcel in) {
		id = in.readString();
		userId = in.readString();
		type = in.readString();
		typeId = in.readString();
		typeName = in.readString();
		typeValue = in.readString();
		masterImgKey = in.readString();
		masterImgUrl = in.readString();
		title = in.readString();
		content = in.readString();
		isRead = in.readString();
		createTime = in.readString();
		pageLink = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field to rebuild Message objects and arrays from a
	 * parcel.
	 */
	public static final Creator<Message> CREATOR = new Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel in) {
			return new Message(in);
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(userId);
		dest.writeString(type);
		dest.writeString(typeId);
		dest.writeString(typeName);
		dest.writeString(typeValue);
		dest.writeString(masterImgKey);
		dest.writeString(masterImgUrl);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(isRead);
		dest.writeString(createTime);
		dest.writeString(pageLink);
	}

	/**
	 * type, typeValue and pageLink are left out of the text.
	 */
	@Override
	public String toString() {
		return "Message{" +
				"id='" + id + '\'' +
				", userId='" + userId + '\'' +
				", typeId='" + typeId + '\'' +
				", typeName='" + typeName + '\'' +
				", masterImgKey='" + masterImgKey + '\'' +
				", masterImgUrl='" + masterImgUrl + '\'' +
				", title='" + title + '\'' +
				", content='" + content + '\'' +
				", isRead='" + isRead + '\'' +
				", createTime='" + createTime + '\'' +
				'}';
	}
}
