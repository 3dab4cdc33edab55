/*
 * Holds one income record (id, amount and type code) and parses a JSON array of such records into
 * a list. The type holds a code from MY_INCOME_TYPE, which by its captions is "1" for income and
 * "2" for withdrawal.
 */
package com.mitemex.meiyin.mycenter.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInComeModel {
	private Long id;
	private double amount;
	private String type;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public MyInComeModel() {

	}

	public MyInComeModel(Long id, double amount, String type) {
		this.id = id;
		this.amount = amount;
		this.type = type;
	}

	/**
	 * 收支类型
	 * 
	 * 
	 */
	public static enum MY_INCOME_TYPE {
		IN("收入", "1"), OUT("提现", "2");

		private String caption;
		private String code;

		private MY_INCOME_TYPE(String _caption, String _code) {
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

	public static List<MyInComeModel> getListForJson(JSONArray listjson)
			throws JSONException {
		List<MyInComeModel> incomes = new ArrayList<MyInComeModel>();
		JSONObject json;

		if (listjson != null) {
			for (int i = 0; i < listjson.length(); i++) {
				// getJSONObject throws JSONException for an element that is not an object, so one
				// bad element aborts the whole list. A missing "amount" gives NaN from optDouble,
				// a missing "id" gives 0 and a missing "type" gives "".
				json = listjson.getJSONObject(i);
				incomes.add(new MyInComeModel(
						json.optLong("id"),
						json.optDouble("amount"),
						json.optString("type")));
			}
		}

		return incomes;
	}
}
