/*
 * Title and HTML body of a standalone page such as an agreement or help text; both are null until
 * set.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 单页（协议、帮助等）
 */
public class SinglePageBean extends BeanBase {

	private String title;// 标题
	private String content;// 内容（HTML）

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
