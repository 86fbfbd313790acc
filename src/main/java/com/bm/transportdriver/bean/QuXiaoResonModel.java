/*
 * One cancellation reason from the server, plus select, the list row's chosen state.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 取消运单原因
 */
public class QuXiaoResonModel extends BeanBase {

	private int cause_id = 0;// 原因ID
	private String content = "";// 原因
	/**
	 * Starts at 0, so every parsed reason begins unselected.
	 */
	private int select = 0;// 界面选中状态 0 未选 1 选中

	public int getCause_id() {
		return cause_id;
	}

	public void setCause_id(int cause_id) {
		this.cause_id = cause_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}
}
