/*
 * Holds two static activity lists so groups of screens can be closed together; each Delete method
 * finishes every activity in its list but leaves the list unchanged.
 */
package com.mitemex.meiyin.common;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MyExit extends Application {

	public static List<Activity> mySet = new ArrayList<Activity>(); // activity集合

	public static List<Activity> tempList = new ArrayList<Activity>(); // 临时activity集合

	// 删除所有activity
	public static void DeleteAllActivity() {
		for (Activity mActivity : mySet)
			mActivity.finish();
	}

	// 删除临时activity
	public static void DeleteTempActivity() {
		for (Activity mActivity : tempList)
			mActivity.finish();
	}

}
