/*
 * Converts dp to pixels using the display density.
 */
package com.mitemex.meiyin.utils;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp 转为 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10.3 dp at density 2.0 gives
        // 20.6 + 0.5 = 21.1, so 21 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
