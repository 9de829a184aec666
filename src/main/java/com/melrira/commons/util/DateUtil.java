/*
 * Formats epoch milliseconds into three fixed text patterns, all through one private helper.
 */
package com.melrira.commons.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化（设备默认时区）
 */
public class DateUtil {

    /**
     * yyyy-MM-dd
     */
    public static String getDateStr(long timeInMillis) {
        return format("yyyy-MM-dd", timeInMillis);
    }

    /**
     * yyyyMMdd
     */
    public static String getDateStr3(long timeInMillis) {
        return format("yyyyMMdd", timeInMillis);
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String getCommTimeStr(long timeInMillis) {
        return format("yyyy-MM-dd HH:mm", timeInMillis);
    }

    private static String format(String pattern, long timeInMillis) {
        // A fresh SimpleDateFormat on each call means no formatter instance is shared between
        // threads. Locale.CHINA fixes the symbol rules whatever the device language.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeInMillis));
    }
}
