package com.mitemex.meiyin.widget;

/**
 * 滚轮当前项改变的监听
 */
public interface OnWheelChangedListener {
	/**
	 * Called after the wheel's current item has changed, by a drag or by setCurrentItem.
	 *
	 * @param wheel    the wheel whose item changed
	 * @param oldValue the old current item
	 * @param newValue the new current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
