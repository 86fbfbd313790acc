/*
 * Holds one home-page carousel advert parsed from the server reply: filepath is the image to show
 * and bind_type selects what it leads to. Every field starts as null, so callers check before use.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 首页广告（轮播图）
 */
public class AdvertHeadBean extends BeanBase {

	private String title;// 标题
	private String bind_type;// 绑定类型 110001 货物 110002 链接 110003 图文内容
	private String link_url;// 链接地址
	/**
	 * Raw HTML text, a fit for BaseActivity.loadData rather than loadUrl.
	 */
	private String content;// 图文内容（HTML）
	private String filepath;// 图片地址

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBind_type() {
		return bind_type;
	}

	public void setBind_type(String bind_type) {
		this.bind_type = bind_type;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
}
