/*
 * Reads the logged-in user's id and name from the private "con_data" preferences; each getter
 * returns an empty string when nothing was stored, so callers test for "" rather than null.
 */
package com.mitemex.meiyin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
	public static String getLoginUid(Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences("con_data", Context.MODE_PRIVATE);//私有类型,只能被本app访问,内部存储
		return sp.getString("user_uid", "");
	}
	public static String getLoginUserName(Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences("con_data", Context.MODE_PRIVATE);//私有类型,只能被本app访问,内部存储
		return sp.getString("username", "");
	}
}
