/*
 * Common envelope of every backend reply, parsed by FJson in BaseActivity. isSuccess checks only
 * code, and getData never yields null, so callers can call toString on data straight away.
 */
package com.bm.transportdriver.http;

import java.io.Serializable;

/**
 * 后台统一返回：{"code":200,"msg":"...","data":...}
 * code 200 成功；400 暂无数据（分页空页）；其他为失败（msg 为提示语）。
 * data 由 fastjson 解析为 JSONObject / JSONArray / 基本类型，toString() 即其 JSON 文本。
 */
public class ResponseEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;// 状态码
	private String msg;// 提示信息
	private Object data;// 数据

	public boolean isSuccess() {
		// Only 200 counts. An empty page (400) also returns false, so list code checks getCode for
		// 400 before treating the reply as an error.
		return code == 200;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/** 从不返回 null：没有 data 时返回 "" */
	public Object getData() {
		// Example: a reply without data gives "", whose toString is the empty string rather than a
		// NullPointerException.
		return data == null ? "" : data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
