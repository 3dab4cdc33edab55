/*
 * Turns a server JSON reply into a ResultModel. The result, message and count fields are required,
 * so if any of them is missing or cannot be converted, the JSONException is caught and null is
 * returned. The entity and list fields are optional and may be null.
 */
package com.mitemex.meiyin.utils;

import com.mitemex.meiyin.common.model.ResultModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultModelUtils {
	public static ResultModel parse(JSONObject jsonObject){
		ResultModel model = null ;
		try{
			int result = jsonObject.getInt("result");
			String message = jsonObject.getString("message");
			int count = jsonObject.getInt("count");
			JSONObject jb = jsonObject.optJSONObject("entity");
			JSONArray ja = jsonObject.optJSONArray("list");
			model   = new ResultModel();
			model.setCount(count);
			model.setEntity(jb);
			model.setList(ja);
			model.setMessage(message);
			model.setResult(result);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return model;
	}
}
