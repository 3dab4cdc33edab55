/*
 * Reads the current width, in pixels, of the activity's default display.
 */
package com.mitemex.meiyin.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is read on each call, so it follows rotation: portrait and landscape give
        // different values.
        return dm.widthPixels;
    }
}
