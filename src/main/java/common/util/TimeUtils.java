/*
 * A static facade over blankj TimeUtils for formatting, parsing and comparing times, so callers
 * depend on one local class. Every method passes its arguments to the same-named library method
 * unchanged and returns the library's result. The overloads without a pattern or format use the
 * library's default pattern. Changing a default or adding error handling means wrapping the call
 * here, since no method does any work of its own.
 */
package common.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * 时间工具：格式化与解析（默认格式 yyyy-MM-dd HH:mm:ss），由 blankj TimeUtils 完成
 */
public class TimeUtils {

    /**
     * The format comes straight from the library, which creates and keeps it; callers do not build
     * their own.
     */
    public static DateFormat getSafeDateFormat(String pattern) {
        return com.blankj.utilcode.util.TimeUtils.getSafeDateFormat(pattern);
    }

    public static String millis2String(long millis) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(millis);
    }

    /**
     * The pattern is forwarded as is, so it must be a valid SimpleDateFormat pattern.
     */
    public static String millis2String(long millis, String pattern) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(millis, pattern);
    }

    public static long string2Millis(String time) {
        return com.blankj.utilcode.util.TimeUtils.string2Millis(time);
    }

    /**
     * Both the text and the pattern go to the library, so they must match each other for the parse
     * to succeed.
     */
    public static long string2Millis(String time, String pattern) {
        return com.blankj.utilcode.util.TimeUtils.string2Millis(time, pattern);
    }

    public static Date string2Date(String time) {
        return com.blankj.utilcode.util.TimeUtils.string2Date(time);
    }

    public static Date string2Date(String time, String pattern) {
        return com.blankj.utilcode.util.TimeUtils.string2Date(time, pattern);
    }

    public static String date2String(Date date, String pattern) {
        return com.blankj.utilcode.util.TimeUtils.date2String(date, pattern);
    }

    public static long date2Millis(Date date) {
        return com.blankj.utilcode.util.TimeUtils.date2Millis(date);
    }

    public static Date millis2Date(long millis) {
        return com.blankj.utilcode.util.TimeUtils.millis2Date(millis);
    }

    /**
     * 两个时间字符串之差，unit 为毫秒单位（如 86400000 为天）
     */
    public static long getTimeSpan(String time1, String time2, DateFormat format, int unit) {
        // The unit is passed through untouched, so it must be one of the library's millisecond
        // unit values.
        return com.blankj.utilcode.util.TimeUtils.getTimeSpan(time1, time2, format, unit);
    }

    public static Date getNowDate() {
        return com.blankj.utilcode.util.TimeUtils.getNowDate();
    }

    /**
     * Uses the library's default pattern, unlike the overload that takes a format.
     */
    public static String getNowString() {
        return com.blankj.utilcode.util.TimeUtils.getNowString();
    }

    public static String getNowString(DateFormat format) {
        return com.blankj.utilcode.util.TimeUtils.getNowString(format);
    }
}
