package com.mitemex.meiyin.widget;

/**
 * 滚轮拖动的监听
 */
public interface OnWheelScrollListener {
	/**
	 * Called when a drag first moves the wheel.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Called when the finger that moved the wheel is lifted.
	 */
	void onScrollingFinished(WheelView wheel);
}
