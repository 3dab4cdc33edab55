/*
 * Holds one withdrawal request: the amount, request number, status and account type codes, and the
 * Alipay or bank account. It also carries name, cell, bankName, feedBack and totalInCome, which
 * only setters fill. getListForJson builds entries from a JSON array through the six-argument
 * constructor. A parsed entry therefore carries only those six values, while id, source and the
 * remaining fields keep Java defaults (null or 0.0). Status and account type are stored as code
 * strings from the nested enums rather than as enum values.
 */
package com.mitemex.meiyin.mycenter.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInComePayEntity extends BaseEntity implements Serializable {
	private static final long serialVersionUID = -2235816657842755549L;

	// 主键ID
	private Long id;

	// 提现金额
	private double amount;

	// 本次提现包含的收入
	private List<MyInComeModel> source;

	private String incomePayNumber;// 申请编号
	// 提现的状态
	private String status = MY_INCOME_PAY_STATUS.apply.getCode();
	// 被提现的账号类型（支付宝，银行账号）
	private String accountType = MY_INCOME_ACCOUNTTYPE_TYPE.ALIPAY.getCode();
	// 支付宝账号
	private String alipayAccount;
	// 银行账号
	private String bankAccount;
	private String name;
	private String cell;
	private String bankName;
	private double feedBack;
	private double totalInCome;

	/**
	 * This is the only constructor. It replaces the initial status and accountType values with its
	 * arguments, so a null argument leaves that field null.
	 */
	public MyInComePayEntity(double amount, String incomePayNumber,
			String status, String accountType, String alipayAccount,
			String bankAccount) {
		this.amount = amount;
		this.incomePayNumber = incomePayNumber;
		this.status = status;
		this.accountType = accountType;
		this.alipayAccount = alipayAccount;
		this.bankAccount = bankAccount;

	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public List<MyInComeModel> getSource() {
		return source;
	}

	public void setSource(List<MyInComeModel> source) {
		this.source = source;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCell() {
		return cell;
	}

	public void setCell(String cell) {
		this.cell = cell;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public double getFeedBack() {
		return feedBack;
	}

	public void setFeedBack(double feedBack) {
		this.feedBack = feedBack;
	}

	public double getTotalInCome() {
		return totalInCome;
	}

	public void setTotalInCome(double totalInCome) {
		this.totalInCome = totalInCome;
	}

	public String getIncomePayNumber() {
		return incomePayNumber;
	}

	public void setIncomePayNumber(String incomePayNumber) {
		this.incomePayNumber = incomePayNumber;
	}

	public static List<MyInComePayEntity> getListForJson(JSONArray listjson)
			throws JSONException {
		// A null array gives an empty list. getJSONObject throws JSONException on a non-object
		// element, which ends the parse. A missing "amount" becomes NaN, and missing string keys
		// become "", so an absent "status" is "" rather than apply's "1".
		List<MyInComePayEntity> incomes = new ArrayList<MyInComePayEntity>();
		JSONObject json;

		if (listjson != null) {
			for (int i = 0; i < listjson.length(); i++) {
				json = listjson.getJSONObject(i);
				incomes.add(new MyInComePayEntity(json.optDouble("amount"),
						json.optString("incomePayNumber"), json
								.optString("status"), json
								.optString("accountType"), json
								.optString("alipayAccount"), json
								.optString("bankAccount")));
			}
		}

		return incomes;
	}

	/**
	 * 提现的状态
	 * 
	 * 
	 */
	public static enum MY_INCOME_PAY_STATUS {
		/**
		 * Declaration order does not follow the codes, and pay is last with code "9". Match status
		 * strings against getCode() rather than ordinal().
		 */
		refuse("驳回", "0"), apply("申请", "1"), pay("已付", "9");

		private String caption;
		private String code;

		private MY_INCOME_PAY_STATUS(String _caption, String _code) {
			this.caption = _caption;
			this.code = _code;
		}

		public String getCaption() {
			return caption;
		}

		public String getCode() {
			return code;
		}

	}

	/**
	 * 提现所填写的账号类型
	 * 
	 * 
	 */
	public static enum MY_INCOME_ACCOUNTTYPE_TYPE {
		/**
		 * accountType holds the code string, not the caption.
		 */
		ALIPAY("支付宝", "1"), // 支付宝
		BANK("银行", "2"); // 银行

		private String caption;
		private String code;

		private MY_INCOME_ACCOUNTTYPE_TYPE(String _caption, String _code) {
			this.caption = _caption;
			this.code = _code;
		}

		public String getCaption() {
			return caption;
		}

		public String getCode() {
			return code;
		}

	}
}
