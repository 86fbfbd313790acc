/*
 * One city entry in the picker, with first holding its initial letter; both start as null.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 城市选择列表项
 */
public class SortModel extends BeanBase {

	private String city;// 城市名
	private String first;// 首字母

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}
}
