package com.mitemex.meiyin.mycenter.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知，由 my/notices 的 list 得来。
 */
public class MyNoticeModel {
	// 通知内容
	private String noticeContent;
	// 备注
	private String remark;
	// 图片地址
	private String url;

	public MyNoticeModel() {
	}

	private MyNoticeModel(String noticeContent, String remark, String url) {
		this.noticeContent = noticeContent;
		this.remark = remark;
		this.url = url;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public String getRemark() {
		return remark;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * A null array gives an empty list, never null. Items keep the array order.
	 */
	public static List<MyNoticeModel> getListForJson(JSONArray listjson) throws JSONException {
		List<MyNoticeModel> notices = new ArrayList<MyNoticeModel>();

		if (listjson != null) {
			for (int i = 0; i < listjson.length(); i++) {
				JSONObject obj = listjson.optJSONObject(i);
				notices.add(new MyNoticeModel(obj.optString("noticeContent"), obj.optString("remark"), obj.optString("url")));
			}
		}

		return notices;
	}
}
