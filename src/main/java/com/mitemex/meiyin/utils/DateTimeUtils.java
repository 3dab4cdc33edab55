/*
 * Formats epoch milliseconds with a pattern the caller gives, in the device's default time zone.
 */
package com.mitemex.meiyin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化
 */
public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    /**
     * 按 pattern 格式化毫秒时间，例如 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getFormatDate(long millis, String pattern) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        // Locale.CHINA affects only locale-dependent text such as month names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
