/*
 * Full text of one policy article. Fields start as "", so missing keys still give non-null strings
 * for display.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 政策法规详情
 */
public class RulesDetailModel extends BeanBase {

	private String title = "";// 标题
	/**
	 * HTML, so it suits a WebView via loadData.
	 */
	private String content = "";// 内容（HTML）
	private String create_date = "";// 时间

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

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
}
