/*
 * Gives a device identifier from Settings.Secure, turning a missing value into an empty string.
 */
package com.mitemex.meiyin.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public final class PhoneUtil {

    private PhoneUtil() {
    }

    /**
     * 设备标识（ANDROID_ID），登录时发给服务器；取不到时为空串，不为 null
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
