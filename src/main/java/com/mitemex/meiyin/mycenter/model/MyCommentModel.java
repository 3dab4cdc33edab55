/*
 * Holds one comment (id, body text and owner) and turns a JSON array of comments into a list.
 * MyDesignModel uses getListForJson for a design's "comments" array.
 */
package com.mitemex.meiyin.mycenter.model;

import com.mitemex.meiyin.loginregister.model.MemberModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String body;
	private MemberModel owner;
	
	public MyCommentModel(){
		
	}

	public MyCommentModel(Long id, String body, MemberModel owner) {
		this.id = id;
		this.body = body;
		this.owner = owner;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public MemberModel getOwner() {
		return owner;
	}

	public void setOwner(MemberModel owner) {
		this.owner = owner;
	}
	
	public static List<MyCommentModel> getListForJson(JSONArray listjson) throws JSONException {
		// Never returns null: a null array, which MyDesignModel passes when "comments" is absent,
		// yields an empty list. Each element must be an object. A missing "id" becomes 0 and a
		// missing "body" becomes "".
		List<MyCommentModel> comments = new ArrayList<MyCommentModel>();
		
		if (listjson != null) {
			for (int i = 0; i < listjson.length(); i++) {
				JSONObject obj = listjson.optJSONObject(i);
				// A missing "owner" key gives null here, and that null is passed to
				// MemberModel.getObjectForJson as it is.
				JSONObject ownerjb = obj.optJSONObject("owner");
				
				MemberModel owner = MemberModel.getObjectForJson(ownerjb);
				comments.add(new MyCommentModel(obj.optLong("id"), obj.optString("body"), owner));
			}
		}
		
		return comments;
	}
}
