/*
 * Holds one chat message as four strings and the boolean msgType, which ChatMsgViewAdapter reads
 * to pick the left or right layout.
 */
package com.soltenia.android.beautiful.chatmessage;

/**
 * 一条聊天消息：发送人名字、头像、时间、内容；msgType 为 true 是对方发来的，false 是自己发的
 */
public class ChatMsgEntity {
	private String name;
	private String photo;
	private String date;
	private String message;
	/**
	 * A boolean defaults to false, so a message whose type was never set is shown as one of the
	 * user's own.
	 */
	private boolean msgType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}
}
