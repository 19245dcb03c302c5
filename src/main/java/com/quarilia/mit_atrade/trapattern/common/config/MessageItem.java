/*
 * One message-center entry, kept as plain fields with final accessors. It implements Serializable,
 * so instances can go through Java serialization. readStatus and notificationActionType are codes
 * whose values are chosen by the code that sets them, and updateTime is stored as formatted text
 * rather than a date.
 */
package com.quarilia.mit_atrade.trapattern.common.config;

import java.io.Serializable;

/**
 * 推送消息(消息中心的一条)
 */
public final class MessageItem implements Serializable {

	/**
	 * Fixed version id; changing the fields without updating it can stop earlier serialized items
	 * from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private String msgId;// 消息ID

	private String title;// 标题

	private String content;// 内容

	private String activity;// 动作内容(页面/URL/Intent)

	/**
	 * An int, so it reads 0 until a setter assigns another value.
	 */
	private int notificationActionType;// 动作类型

	private String updateTime;// 到达时间 yyyy-MM-dd HH:mm:ss

	private String readStatus;// 1未读 2已读

	public final String getMsgId() {
		return msgId;
	}

	public final void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getActivity() {
		return activity;
	}

	public final void setActivity(String activity) {
		this.activity = activity;
	}

	public final int getNotificationActionType() {
		return notificationActionType;
	}

	public final void setNotificationActionType(int notificationActionType) {
		this.notificationActionType = notificationActionType;
	}

	public final String getUpdateTime() {
		return updateTime;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public final String getReadStatus() {
		return readStatus;
	}

	public final void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}
}
