/*
 * One choice in the vehicle length, type or load filters. checked holds its selected state and
 * starts false.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 车辆筛选条件（车长/车型/载重）
 */
public class VehicleScreeningBean extends BeanBase {

	private String name;// 名称
	private boolean checked;// 界面选中状态

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
