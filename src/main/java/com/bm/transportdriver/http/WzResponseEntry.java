/*
 * Envelope of the traffic violation query reply. The status is normalised to text, and result is
 * exposed as its JSON text for later parsing.
 */
package com.bm.transportdriver.http;

import java.io.Serializable;

/**
 * 违章查询接口（极速数据）返回：{"status":0,"msg":"ok","result":{...}}
 * status 为 0（数字或字符串 "0"）表示成功。
 */
public class WzResponseEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;// 状态码，0 成功
	private String msg;// 提示信息
	private Object result;// 结果

	public boolean isSuccess() {
		// trim lets " 0 " succeed. Any other text fails, and so does a null status.
		return status != null && "0".equals(status.trim());
	}

	/** 数字 0 与字符串 "0" 都接受 */
	public void setStatus(Object status) {
		// Taking Object lets the parser pass either an Integer 0 or the string "0", and both
		// become "0".
		this.status = status == null ? null : status.toString();
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/** result 的 JSON 文本，没有时返回 "" */
	public String getResult() {
		// Example: a JSONObject result yields its JSON text, and an absent one yields "".
		return result == null ? "" : result.toString();
	}

	public void setResult(Object result) {
		this.result = result;
	}
}
