/*
 * Parses a date string into public numeric fields and then formats or compares them. The
 * constructor only stores the string. analyzing reads year, month and day with the "yyyy-MM-dd"
 * pattern, and analyzingFull also reads hours, minutes and seconds using TimeUtils' default
 * pattern. Every other method only reads the fields, so one of the two must run first. Both return
 * this, so a call can be chained onto the constructor.
 */
package com.dradera.app.model;

import com.blankj.utilcode.util.TimeUtils;
import app.manager.FlutterDataManager;
import app.util.EmptyUtils;

import java.util.Calendar;
import java.util.Date;

public class TimeModel {
    public String time;
    public int second;
    public int minute;
    public int hours;
    public int day;
    public int month;
    public int year;

    public TimeModel(String time) {
        this.time = time;
    }

    /**
     * An empty time or a failed parse leaves every field as it was, 0 on a new instance, which
     * isValid then reports as false.
     */
    public TimeModel analyzing() {
        if (EmptyUtils.isEmpty(time)) return this;
        try {
            Date date = TimeUtils.string2Date(time, "yyyy-MM-dd");

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so March gives 2 and the stored month is 3.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DATE);
        } catch (Exception ignored) {
        }
        return this;
    }

    public TimeModel analyzingFull() {
        if (EmptyUtils.isEmpty(time)) return this;
        try {
            Date date = TimeUtils.string2Date(time);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DATE);

            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            second = calendar.get(Calendar.SECOND);
        } catch (Exception ignored) {
        }
        return this;
    }

    public String getFullDay() {
        // Pads to two digits: 7 becomes "07" and 12 stays "12". The other getFull methods work the
        // same way.
        return day < 10 ? "0" + day : day + "";
    }

    public String getFullHours() {
        return hours < 10 ? "0" + hours : hours + "";
    }

    public String getFullMinute() {
        return minute < 10 ? "0" + minute : minute + "";
    }

    public String getFullMonth() {
        return month < 10 ? "0" + month : month + "";
    }

    public String getFullSecond() {
        return second < 10 ? "0" + second : second + "";
    }

    public String getFullTimeTx() {
        // Month and day are not padded here but the time is. For example, month 3, day 5 and
        // 9:04:07 give "3月5日 09:04:07" after the year.
        return year + "年" + month + "月" + day + "日 " + getFullHours() + ":" + getFullMinute() + ":" + getFullSecond();
    }

    public String getFullTimeTx2() {
        return year + "." + getFullMonth() + "." + getFullDay() + "  " + getFullHours() + ":" + getFullMinute();
    }

    /**
     * @param model 用于比较的时间
     * @return true 当与目标时间是同一天
     */
    public boolean isSameDay(TimeModel model) {
        // Compares only the three date fields, so both models need a prior analyzing call; a null
        // model throws NullPointerException.
        return year == model.year && month == model.month && day == model.day;
    }

    /**
     * @return true 当与当前日期(yyyy-MM-dd)相同
     */
    public boolean isToday() {
        // The reference date is whatever FlutterDataManager returns; when it is empty the result
        // is false.
        Date date = FlutterDataManager.getInstance().getCurrentDate();
        if (EmptyUtils.isEmpty(date)) return false;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int _year = calendar.get(Calendar.YEAR);
            int _month = calendar.get(Calendar.MONTH) + 1;
            int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);

            return _year == year && _month == month && day_of_month == day;

        } catch (Exception ignored) {
        }
        return false;
    }

    public boolean isValid() {
        return day > 0 && month > 0 && year > 0;
    }
}
