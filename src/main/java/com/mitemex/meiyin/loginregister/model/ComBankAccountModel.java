package com.mitemex.meiyin.loginregister.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员的银行账户（member 的 bankAccount 对象）。The app reads none of its fields, so none are kept.
 */
public class ComBankAccountModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public ComBankAccountModel() {
	}

	/**
	 * Null input returns null, as the other models do.
	 */
	public static ComBankAccountModel getObjectForJson(JSONObject jObj) throws JSONException {
		ComBankAccountModel bank = null;
		if(jObj != null){
			bank = new ComBankAccountModel();
		}
		return bank;
	}

}
