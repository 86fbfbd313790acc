/*
 * One bank card of the driver. is_default comes from the server, while select is the list row's
 * chosen state, so the chosen card need not be the default.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 银行卡
 */
public class YinHangkaModel extends BeanBase {

	private int card_id = 0;// 银行卡ID
	private String cardnum = "";// 卡号
	private String bank_name = "";// 银行名称
	/**
	 * Compared as an int: 1 marks the default card.
	 */
	private int is_default = 0;// 1 默认卡 0 否
	private int select = 0;// 界面选中状态 0 未选 1 选中

	public int getCard_id() {
		return card_id;
	}

	public void setCard_id(int card_id) {
		this.card_id = card_id;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public int getIs_default() {
		return is_default;
	}

	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}
}
