/*
 * Holds the server's reply envelope, with its fields filled one by one through setters; it parses
 * nothing itself. Callers read result first, then take entity or list, and either of those may be
 * null.
 */
package com.mitemex.meiyin.common.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器应答的外层结构：{result, message, count, entity, list}。
 * result 为 0（异常/未登录）、1（成功）、2（失败）；entity 与 list 可以为 null。
 */
public class ResultModel {

	// 结果码
	private int        result;
	// 提示信息
	private String     message;
	// 记录数
	private int        count;
	// 单个对象
	private JSONObject entity;
	// 对象列表
	private JSONArray  list;

	public ResultModel() {
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public JSONObject getEntity() {
		return entity;
	}

	public void setEntity(JSONObject entity) {
		this.entity = entity;
	}

	/**
	 * Returns the raw JSONArray, the same kind of array that the model classes' getListForJson
	 * factories accept.
	 */
	public JSONArray getList() {
		return list;
	}

	public void setList(JSONArray list) {
		this.list = list;
	}
}
