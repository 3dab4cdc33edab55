/*
 * Checks the platform version and offers dp conversion.
 */
package com.mitemex.meiyin.utils;

import android.content.Context;
import android.os.Build;

/**
 * 系统版本判断、尺寸换算
 */
public final class Utils {

    private Utils() {
    }

    /**
     * 系统版本是否为 3.0（API 11）及以上
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static int dip2px(Context context, float dpValue) {
        // Delegates to DensityUtil, so both dip2px methods round the same way.
        return DensityUtil.dip2px(context, dpValue);
    }
}
