/*
 * Keeps two separate stacks of open activities, a main one and a temporary one, in one instance
 * created when the class loads and returned by getInstance. push and pushTmp create their stack on
 * first use and append to it, while pop and popTmp finish the given activity and remove it from
 * its stack. clearUp and clearUpTmp keep taking the newest entry and popping it until the stack is
 * empty. getLast and getLastTmp need at least one earlier push, because the stack is null until
 * then and Stack.lastElement throws on an empty stack.
 */
package com.mitemex.meiyin.activity.manager;

import android.app.Activity;

import com.mitemex.meiyin.utils.L;

import java.util.Stack;

/**
 * activity管理者
 *
 */
public class ActivityManager {

	private static ActivityManager instance = new ActivityManager();

	private Stack<Activity> activityStack;
	private Stack<Activity> activityStackTmp;

	public static ActivityManager getInstance() {
		return instance;
	}

	public void push(Activity act) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(act);
		L.d("ActivityStack size = " + activityStack.size());
	}
	
	public void pushTmp(Activity act) {
		if (activityStackTmp == null) {
			activityStackTmp = new Stack<Activity>();
		}
		activityStackTmp.add(act);
		L.d("ActivityStack size = " + activityStackTmp.size());
	}

	public Activity getLast() {
		return activityStack.lastElement();
	}
	
	public Activity getLastTmp() {
		return activityStackTmp.lastElement();
	}

	public void pop(Activity act) {
		if ((activityStack != null) && (activityStack.size() > 0)) {
			if (act != null) {
				act.finish();
				activityStack.remove(act);
			}
		}
	}
	
	public void popTmp(Activity act) {
		if ((activityStackTmp != null) && (activityStackTmp.size() > 0)) {
			if (act != null) {
				act.finish();
				activityStackTmp.remove(act);
			}
		}
	}

	public void clearUp() {
		if (activityStack == null) {
			return;
		}
		// Each pass removes the newest entry, so the size shrinks to zero; a null entry ends the
		// loop, because pop ignores null and the loop would otherwise never end.
		while (activityStack.size() > 0) {
			Activity act = getLast();
			if (act == null) {
				break;
			}
			pop(act);
		}
	}
	
	public void clearUpTmp() {
		if (activityStackTmp == null) {
			return;
		}
		while (activityStackTmp.size() > 0) {
			Activity act = getLastTmp();
			if (act == null) {
				break;
			}
			popTmp(act);
		}
	}

	private ActivityManager() {

	}

}
