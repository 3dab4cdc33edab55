/*
 * Static info and debug log calls, so callers pass only the message.
 */
package com.mitemex.meiyin.utils;

import android.util.Log;

/**
 * 日志输出，统一使用一个 TAG
 */
public final class L {
    private static final String TAG = "meiyin";

    private L() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
