/*
 * One followed cargo owner with name, avatar and phone. Defaults of 0 and "" stand in for any key
 * the reply leaves out.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 我关注的货主
 */
public class MyFocusModel extends BeanBase {

	/**
	 * Defaults to 0, so a zero id cannot be told apart from an absent one.
	 */
	private int user_id = 0;// 货主ID
	private String realname = "";// 姓名
	private String head_img = "";// 头像
	private String telephone = "";// 电话

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
