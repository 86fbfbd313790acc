/*
 * Editable profile fields. The displayed avatar address and the submitted avatar path are kept
 * apart, so showing one does not change the other.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 个人资料（Intent 传递）
 */
public class UserInfoBean extends BeanBase {

	private String head_img;// 头像地址（显示用）
	private String img;// 头像路径（提交用）
	private String username;// 姓名
	private String birthday;// 生日
	/**
	 * 0 and 1 both mean male, so test sex == 2 for female. The default 0 therefore reads as male.
	 */
	private int sex = 0;// 性别 0/1 男 2 女

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
