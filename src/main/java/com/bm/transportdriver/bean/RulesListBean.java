/*
 * One row of the policy article list. content_id defaults to 0, while title, date and image stay
 * null when absent, unlike the detail model's "" defaults.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 政策法规列表项
 */
public class RulesListBean extends BeanBase {

	private int content_id = 0;// 文章ID
	private String title;// 标题
	private String create_date;// 时间
	private String filepath;// 图片地址

	public int getContent_id() {
		return content_id;
	}

	public void setContent_id(int content_id) {
		this.content_id = content_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
}
