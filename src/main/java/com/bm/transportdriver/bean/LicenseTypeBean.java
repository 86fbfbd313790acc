/*
 * One driving licence type option with its id and name, shown in a chooser through toString.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 驾照类型
 */
public class LicenseTypeBean extends BeanBase {

	private String type_id;// 驾照类型ID
	private String name;// 驾照类型名称

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 选择框（UnitChoose）显示名称 */
	@Override
	public String toString() {
		// Returns null when name was never set.
		return name;
	}
}
