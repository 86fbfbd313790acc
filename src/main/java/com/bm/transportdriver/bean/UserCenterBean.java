/*
 * Personal-center summary: service phone, order count, rating, balance, unread messages and star
 * level. The profile is nested as a UserInfoBean.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 个人中心
 */
public class UserCenterBean extends BeanBase {

	private String phone;// 客服电话
	private int ordernum = 0;// 接单数
	private String rate;// 好评率
	private String balance;// 余额
	private int messageCount = 0;// 未读消息数
	/**
	 * Text that defaults to "0", so it still parses as a number when the reply omits it.
	 */
	private String star = "0";// 星级 0-5
	/**
	 * null when the reply has no userInfo object.
	 */
	private UserInfoBean userInfo;// 个人资料

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(int ordernum) {
		this.ordernum = ordernum;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public UserInfoBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}
}
