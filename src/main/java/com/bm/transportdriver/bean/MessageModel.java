/*
 * One row of the message list, with read state and publish time. Every field has a default, so a
 * reply missing a key yields 0 or "" instead of null.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 消息列表项
 */
public class MessageModel extends BeanBase {

	/**
	 * message_id is numeric while msg_id is text; they are separate fields and are filled
	 * independently.
	 */
	private int message_id = 0;// 消息ID
	private String msg_id = "";// 消息记录ID
	/**
	 * Defaults to 0, so a row without the key shows as unread.
	 */
	private int is_read = 0;// 0 未读 1 已读
	private String title = "";// 标题
	private String publish_date = "";// 发布时间

	public int getMessage_id() {
		return message_id;
	}

	public void setMessage_id(int message_id) {
		this.message_id = message_id;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public int getIs_read() {
		return is_read;
	}

	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublish_date() {
		return publish_date;
	}

	public void setPublish_date(String publish_date) {
		this.publish_date = publish_date;
	}
}
