/*
 * Carries a picked place between screens: the address, its province, city and area, and the
 * coordinates. The text fields start as null, and lng and lat start at 0.0.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 检索选中的地点（Intent 传递）
 */
public class PoiItemBean extends BeanBase {

	private String address;// 地址
	private String province;// 省
	private String city;// 市
	private String area;// 区
	/**
	 * Longitude is stored before latitude here, while AMap's LatLng constructor takes latitude
	 * first, so mind the order when converting.
	 */
	private double lng;// 经度
	private double lat;// 纬度
	private String detailed_address;// 详细地址

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setDetailed_address(String detailed_address) {
		this.detailed_address = detailed_address;
	}
}
