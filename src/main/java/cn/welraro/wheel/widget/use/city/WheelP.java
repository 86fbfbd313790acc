/*
 * Serializable tree node for region data: each node has a code, a display name and an optional
 * list of child nodes, and the pickers walk that tree one level per wheel.
 */
package cn.welraro.wheel.widget.use.city;

import java.io.Serializable;
import java.util.List;

/**
 * 省市区数据（assets/city.json）：省 → 市（children）→ 区县（children，区县本身没有 children）。
 */
public class WheelP implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;// 行政区划代码
	private String name;// 名称
	private List<WheelP> children;// 下级

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<WheelP> getChildren() {
		return children;
	}

	public void setChildren(List<WheelP> children) {
		this.children = children;
	}

	/** 滚轮显示名称 */
	@Override
	public String toString() {
		// May return null; ListWheelAdapter tries getName first, so wheel labels do not depend on
		// this method.
		return name;
	}
}
