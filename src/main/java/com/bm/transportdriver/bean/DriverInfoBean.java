/*
 * The logged-in driver's account record, holding login, account and verification status plus two
 * insurance expiry dates. Every field is text, so status values are compared as strings.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 登录司机信息（AppData 中保存的唯一实例）
 */
public class DriverInfoBean extends BeanBase {

	private String driver_id;// 司机ID，未登录时为 null
	private String status;// 账号状态 1 禁用
	private String auth_status;// 认证状态 0 未认证 1 审核中 3 被拒绝 其他 已认证
	/**
	 * Kept as the server's date text; nothing here parses it.
	 */
	private String traffic_insure_date;// 交强险到期日
	private String business_insure_date;// 商业险到期日

	public String getDriver_id() {
		return driver_id;
	}

	public void setDriver_id(String driver_id) {
		this.driver_id = driver_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAuth_status() {
		return auth_status;
	}

	public void setAuth_status(String auth_status) {
		this.auth_status = auth_status;
	}

	public String getTraffic_insure_date() {
		return traffic_insure_date;
	}

	public void setTraffic_insure_date(String traffic_insure_date) {
		this.traffic_insure_date = traffic_insure_date;
	}

	public String getBusiness_insure_date() {
		return business_insure_date;
	}

	public void setBusiness_insure_date(String business_insure_date) {
		this.business_insure_date = business_insure_date;
	}
}
