/*
 * Carries no fields: getObjectForJson only reports whether a bank account object was present,
 * giving an empty model for a non-null object and null otherwise.
 */
package com.mitemex.meiyin.loginregister.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员的银行账户（member 的 bankAccount 对象）。
 */
public class ComBankAccountModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public ComBankAccountModel() {
	}

	public static ComBankAccountModel getObjectForJson(JSONObject jObj) throws JSONException {
		ComBankAccountModel bank = null;
		if(jObj != null){
			bank = new ComBankAccountModel();
		}
		return bank;
	}

}
