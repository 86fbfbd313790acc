/*
 * Data needed before a withdrawal: the default bank card, the withdrawable balance and how many
 * withdrawals remain.
 */
package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 提现初始化信息
 */
public class TiXianInitBean extends BeanBase {

	private int card_id = 0;// 默认银行卡ID，0 为没有
	private String cardnum;// 卡号
	private String bank_name;// 银行名称
	/**
	 * Text, so it is parsed before any comparison with an entered amount.
	 */
	private String balance;// 可提现余额
	/**
	 * 0 both when none are left and when the reply omits the key.
	 */
	private int allow_withdraw_count = 0;// 剩余可提现次数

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

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getAllow_withdraw_count() {
		return allow_withdraw_count;
	}

	public void setAllow_withdraw_count(int allow_withdraw_count) {
		this.allow_withdraw_count = allow_withdraw_count;
	}
}
