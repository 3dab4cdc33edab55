/*
 * Holds one shipping address as four strings and can be built from a JSON object or set field by
 * field. getObjectForJson returns null for null input. Otherwise a missing key becomes an empty
 * string through optString, so no field of a parsed address is null.
 */
package com.mitemex.meiyin.loginregister.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址：地址、邮编、收货人、手机。
 */
public class ComAddressModel implements Serializable {

	/**
	 * A fixed version id, so serialized copies stay readable as long as the fields keep their
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
	private String            address;
	private String            postcode;
	private String            receiver;
	private String            mobile;

	public ComAddressModel() {
	}

	/**
	 * Private; only getObjectForJson calls it.
	 */
	private ComAddressModel(String address, String postcode, String receiver, String mobile) {
		super();
		this.address = address;
		this.postcode = postcode;
		this.receiver = receiver;
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public static ComAddressModel getObjectForJson(JSONObject jObj) throws JSONException {
		ComAddressModel address = null;
		if(jObj != null){
			address = new ComAddressModel(jObj.optString("address"), jObj.optString("postcode"),
					jObj.optString("receiver"), jObj.optString("mobile"));
		}
		return address;
	}

}
