/*
 * One traffic violation record: time, place, offence, fine and points, all kept as text defaulting
 * to "".
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 违章记录（Intent 传递）
 */
public class QueryWzModel extends BeanBase {

	private String time = "";// 违章时间
	private String address = "";// 违章地点
	private String content = "";// 违章行为
	/**
	 * price and score are strings, so arithmetic needs parsing first, and an absent value reads as
	 * "" rather than "0".
	 */
	private String price = "";// 罚款金额
	private String score = "";// 扣分

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
