/*
 * Static date and time helpers that format durations, list the dates of a week, name weekdays, and
 * parse or format date strings. Parsing and formatting go through TimeUtils, and weekday numbers
 * come from Calendar. formatDateWithWeekday builds on getWeekdayName; the other methods stand
 * alone.
 */
package app.util;

import android.text.TextUtils;

import common.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {
    public static final List<String> shortWeekdays = new ArrayList<>(Arrays.asList("周一", "周二", "周三", "周四", "周五", "周六", "周日"));
    /**
     * Ordered Sunday first so that DAY_OF_WEEK minus 1 picks the label, since Calendar numbers
     * Sunday 1 through Saturday 7; shortWeekdays starts on Monday instead.
     */
    public static final List<String> longWeekdays = new ArrayList<>(Arrays.asList("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"));

    /**
     * 时间字符串：十进制long -> 时:分:秒
     */
    public static String formatDuration(long millis) {
        // Seconds are truncated and hours never wrap at 24: 3,725,000 ms is 3725 s and gives
        // "01:02:05", and "00" only sets a minimum of two digits.
        long duration = millis / 1000;
        long hour = (duration / 60 / 60);
        long minute = (duration / 60 % 60);
        long second = (duration % 60);
        DecimalFormat df = new DecimalFormat("00");
        return df.format(hour) + ":" + df.format(minute) + ":" + df.format(second);
    }

    /**
     * 时间字符串：十进制long -> 分:秒
     */
    public static String formatMinutes(long millis) {
        long duration = millis / 1000;
        // Minutes are taken mod 60 and hours are dropped, so 3,725,000 ms gives "02:05".
        long minute = (duration / 60 % 60);
        long second = (duration % 60);
        DecimalFormat df = new DecimalFormat("00");
        return df.format(minute) + ":" + df.format(second);
    }

    public static List<String> getWeekDates(Date date) {
        long current = TimeUtils.date2Millis(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeekInt = calendar.get(Calendar.DAY_OF_WEEK);
        // Days back to Monday: Monday (2) gives 0, Wednesday (4) gives 2, and Sunday (1) gives 6,
        // so the list runs Monday through Sunday.
        long selectWeek = dayOfWeekInt > 1 ? (dayOfWeekInt - 2) : 6;
        // Subtracting whole days keeps the time of day; only the formatted date of each of the
        // seven entries is kept.
        long selectWeekStart = current - MathUtils.multiply(selectWeek, 86400000L);
        List<String> weekDates = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            String format = TimeUtils.millis2String(selectWeekStart + MathUtils.multiply((i - 1), 86400000L), "yyyy-MM-dd");
            weekDates.add(format);
        }
        return weekDates;
    }

    public static String getWeekdayName(String timeFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtils.string2Date(timeFormat));
        int dayOfWeekInt = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeekInt < 1 || dayOfWeekInt > 7) return "";
        return longWeekdays.get(dayOfWeekInt - 1);
    }

    public static long parseDayMillis(String dayDate) {
        // Empty input gives 0 instead of being parsed.
        if (EmptyUtils.isNotEmpty(dayDate))
            return TimeUtils.string2Millis(dayDate, "yyyy-MM-dd");
        return 0;
    }

    /**
     * 计算两个日期之间相差的天数，结果为负时返回0。
     */
    public static long daysBetween(String date1, String date2) {
        long days = TimeUtils.getTimeSpan(date1, date2, TimeUtils.getSafeDateFormat("yyyy-MM-dd"), 86400000);
        if (days < 0) return 0;
        return days;
    }

    public static String formatDateTime(String timeStr, String defaultValue) {
        if (EmptyUtils.isEmpty(timeStr)) return defaultValue;
        Calendar today = Calendar.getInstance();
        String year = String.valueOf(today.get(Calendar.YEAR));
        // A timestamp whose text starts with the current year drops the year and keeps seconds;
        // any other year shows the full date down to minutes.
        if (timeStr.startsWith(year)) {
            return TimeUtils.millis2String(TimeUtils.string2Millis(timeStr), "MM-dd HH:mm:ss");
        } else {
            return TimeUtils.millis2String(TimeUtils.string2Millis(timeStr), "yyyy-MM-dd HH:mm");
        }
    }

    public static String formatChineseDate(String dateTime) {
        return TimeUtils.millis2String(TimeUtils.string2Millis(dateTime), "yyyy年MM月dd日");
    }

    public static String formatDateWithWeekday(String timeStr) {
        // The string is parsed twice, once here and once in getWeekdayName, both times with
        // TimeUtils' default pattern.
        return TimeUtils.millis2String(TimeUtils.string2Millis(timeStr), "yyyy-MM-dd") + " " + getWeekdayName(timeStr);
    }

    public static boolean isSameDay(long time1, long time2) {
        // Comparing formatted day strings makes two instants on the same local calendar date
        // match, whatever their time of day.
        return TextUtils.equals(TimeUtils.millis2String(time1, "yyyy-MM-dd"), TimeUtils.millis2String(time2, "yyyy-MM-dd"));
    }

    public static boolean isWeekend(long millis) {
        Date date = TimeUtils.millis2Date(millis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
    }

    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return formatNow("yyyy-MM-dd");
    }

    /**
     * 当前时间按 pattern 格式化
     */
    public static String formatNow(String pattern) {
        return TimeUtils.getNowString(TimeUtils.getSafeDateFormat(pattern));
    }
}
