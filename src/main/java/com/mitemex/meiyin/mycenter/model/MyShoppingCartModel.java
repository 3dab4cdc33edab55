/*
 * Holds one shopping-cart line (gender, size, color, count, unit and total price, and its design)
 * and builds instances from org.json data. getObjectForJson turns one object into a model, and
 * getListForJson turns an array into a list. Both read the same keys and hand the nested "design"
 * object to MyDesignModel.getObjectForJson. Missing keys fall back to the opt defaults, so a
 * missing number reads as 0 and a missing string as the empty string.
 */
package com.mitemex.meiyin.mycenter.model;

import com.mitemex.meiyin.loginregister.model.MemberModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShoppingCartModel {
	
	private Long id;
	/**
	 * Only the no-argument constructor keeps this male default; the full constructor and both JSON
	 * readers overwrite it, with an empty string when the key is absent.
	 */
	private String gender = MemberModel.COM_USER_GENDER.MALE.getCode();
	private String size;
	private String color;
	private int count;
	private int unitPrice;
	private int totalPrice;
	private MyDesignModel design;
	
	public MyShoppingCartModel() { }
	
	public MyShoppingCartModel(Long id, String gender, String size, String color, 
			int count, int unitPrice, int totalPrice, MyDesignModel design) {
		this.id = id;
		this.gender = gender;
		this.size = size;
		this.color = color;
		this.count = count;
		this.unitPrice = unitPrice;
		this.totalPrice = totalPrice;
		this.design = design;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(int unitPrice) {
		this.unitPrice = unitPrice;
	}
	public int getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}
	public MyDesignModel getDesign() {
		return design;
	}
	public void setDesign(MyDesignModel design) {
		this.design = design;
	}
	
	/**
	 * Returns null for a null object rather than an empty model; otherwise a missing "id" gives 0
	 * through optLong, so the id is never null on this path.
	 */
	public static MyShoppingCartModel getObjectForJson(JSONObject json) throws JSONException {
		MyShoppingCartModel cart = null;
		if(null != json) {
			MyDesignModel design = MyDesignModel.getObjectForJson(json.optJSONObject("design"));
			cart = new MyShoppingCartModel(Long.valueOf(json.optLong("id")), json.optString("gender"), 
					json.optString("size"), json.optString("color"), 
					json.optInt("count"), json.optInt("unitPrice"), 
					json.optInt("totalPrice"), design);
		}
		
		return cart;
	}
	
	/**
	 * Returns a list even for a null array, where it is empty; otherwise it keeps array order with
	 * one model per element, so a three-element array gives three models.
	 */
	public static List<MyShoppingCartModel> getListForJson(JSONArray listjson) throws JSONException {
		List<MyShoppingCartModel> carts = new ArrayList<MyShoppingCartModel>();
		if(null != listjson) {
			JSONObject obj;
			MyDesignModel design;
			for(int i = 0; i < listjson.length(); i ++) {
				obj = listjson.optJSONObject(i);
				design = MyDesignModel.getObjectForJson(obj.optJSONObject("design"));
				carts.add(new MyShoppingCartModel(Long.valueOf(obj.optLong("id")), 
						obj.optString("gender"), obj.optString("size"), obj.optString("color"), 
						obj.optInt("count"), obj.optInt("unitPrice"), obj.optInt("totalPrice"), design));
			}
		}
		
		return carts;
	}
}
