/*
 * Wraps the order array of a list reply; list stays null when the reply has no list key.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

import java.util.List;

/**
 * 普货订单列表
 */
public class CommonOrderListBean extends BeanBase {

	private List<CommonOrderBean> list;// 订单列表

	public List<CommonOrderBean> getList() {
		return list;
	}

	public void setList(List<CommonOrderBean> list) {
		this.list = list;
	}
}
