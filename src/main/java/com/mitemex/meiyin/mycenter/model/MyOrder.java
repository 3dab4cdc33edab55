/*
 * Mutable row model for an order or cart list, made with the no-argument constructor and filled
 * through setters. id is a string, so order ids and cart ids both fit in it.
 */
package com.mitemex.meiyin.mycenter.model;

/**
 * 订单或购物车的一行显示数据，由 MyOrderModel 或 MyShoppingCartModel 填入，不直接解析 JSON。
 */
public class MyOrder {
	// 订单ID（或购物车ID），以字符串保存
	private String id;
	// 设计名称
	private String name;
	// 价格
	private double priece;
	// 描述，如 "男 L 白色 X2"
	private String context;
	// 图片地址
	private String photoUrl;
	// 支付宝支付信息
	private String alipayInfo;
	// 件数
	private int count;

	public MyOrder() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPriece() {
		return priece;
	}

	/**
	 * Stored as a double, so an int price such as 12 becomes 12.0.
	 */
	public void setPriece(double priece) {
		this.priece = priece;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getAlipayInfo() {
		return alipayInfo;
	}

	public void setAlipayInfo(String alipayInfo) {
		this.alipayInfo = alipayInfo;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
