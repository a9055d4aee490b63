/*
 * Turns a list of daily water reminder times into device calendar events. scheduleReminders builds
 * events for today and the next day and keeps only those still ahead, dropping a weekend day's
 * reminders up to noon when asked. It hands the rest to a single background thread, which deletes
 * any event with the same description before adding it again. insertGreetingEvent uses the same
 * kind of thread to delete events whose title matches getReminderTitle.
 */
package app.manager;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dradera.app.App;
import com.dradera.app.model.AppCalendarModel;
import com.dradera.app.model.WaterCalenderDateModel;

import app.util.CalendarProvider;
import app.util.DateUtils;
import app.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class WaterReminderManager {
    public volatile static WaterReminderManager instance;
    public final static Object lock = new Object();

    public WaterReminderManager() {
    }

    public static WaterReminderManager getInstance() {
        if (instance == null) {
            synchronized (WaterReminderManager.class) {
                if (instance == null) {
                    instance = new WaterReminderManager();
                }
            }
        }
        return instance;
    }

    /**
     * 插入日历提醒
     *
     * @param cloneDateList
     * @param isWeekend
     */
    public void scheduleReminders(List<WaterCalenderDateModel> cloneDateList, boolean isWeekend) {
        List<AppCalendarModel> remindCalendarModels = buildUpcomingModels(cloneDateList, isWeekend);
        if (EmptyUtils.isNotEmpty(remindCalendarModels)) {
            insertCalendarEvents(remindCalendarModels);
        }
    }

    public final String buildReminderText(long time) {
        // The description ends with the reminder's millisecond time, giving each reminder time its
        // own description. insertCalendarEvents uses that description as the delete key, so
        // rescheduling the same time replaces an event instead of duplicating it.
        return "友情提示，如果想要关闭该提醒，打开APP->喝水->提醒设置，关闭提醒[" + time + "]";
    }

    public List<AppCalendarModel> buildCalendarModels(
            List<WaterCalenderDateModel> cloneDateList, String date) {
        // date must be in yyyy-MM-dd form. Each item whose is_remind equals 1 adds an event at
        // date plus its remind_time in HH:mm, so a remind_time of 08:30 becomes "<date> 08:30" and
        // is parsed with the pattern below. Other items are skipped, and an empty list gives an
        // empty result.
        List<AppCalendarModel> calendarModels = new ArrayList<>();
        if (EmptyUtils.isEmpty(cloneDateList)) {
            return calendarModels;
        }
        String title = getReminderTitle();
        for (WaterCalenderDateModel item : cloneDateList) {
            if (item.getIs_remind() == 1) {
                // 提醒
                AppCalendarModel calendarModel = new AppCalendarModel();
                calendarModel.time = date + " " + item.getRemind_time();
                long millis = TimeUtils.string2Millis(calendarModel.time, "yyyy-MM-dd HH:mm");
                calendarModel.reminderTime = millis;
                calendarModel.title = title;
                calendarModel.description = buildReminderText(millis);
                calendarModels.add(calendarModel);
            }
        }
        return calendarModels;
    }

    public final String getReminderTitle() {
        return "好好照顾自己,记得喝水了哦!——清泉小站";
    }

    public final List<AppCalendarModel> buildUpcomingModels(List<WaterCalenderDateModel> cloneDateList,
                                                            boolean isWeekend) {
        List<AppCalendarModel> remindCalendarModels = new ArrayList<>();
        // 取今天以及后一天
        long now = System.currentTimeMillis();
        // Exactly 86,400,000 ms after now; it only serves to produce the second day's date string.
        long tomorrow = now + 24 * 60 * 60 * 1000;
        List<AppCalendarModel> todayModels = buildCalendarModels(
                cloneDateList, TimeUtils.millis2String(now, "yyyy-MM-dd"));
        List<AppCalendarModel> todayCalendarModels = filterUpcoming(
                todayModels, now, now, isWeekend);
        remindCalendarModels.addAll(todayCalendarModels);
        List<AppCalendarModel> nextDayModels = buildCalendarModels(
                cloneDateList, TimeUtils.millis2String(tomorrow, "yyyy-MM-dd"));
        List<AppCalendarModel> nextDayCalendarModels = filterUpcoming(
                nextDayModels, now, tomorrow, isWeekend);
        remindCalendarModels.addAll(nextDayCalendarModels);
        return remindCalendarModels;
    }

    public final List<AppCalendarModel> filterUpcoming(
            List<AppCalendarModel> calendarModels, long now, long tomorrow, boolean isWeekend) {
        List<AppCalendarModel> upcomingModels = new ArrayList<>();
        // The tomorrow parameter is the day being filtered, not always the next day. When that day
        // is a weekend and isWeekend is true, only reminders after 12:00 that day are kept: with
        // 09:00 and 15:00 both still ahead, only 15:00 stays.
        boolean pass = DateUtils.isWeekend(tomorrow) && isWeekend;
        long passTime = !pass ? 0 :
                TimeUtils.string2Millis(TimeUtils.millis2String(tomorrow, "yyyy-MM-dd") + " 12:00", "yyyy-MM-dd HH:mm");
        for (AppCalendarModel item : calendarModels) {
            long reminderTime = item.reminderTime;
            boolean cond = pass ? reminderTime > passTime &&
                    reminderTime >= now : reminderTime >= now;
            if (cond) {
                upcomingModels.add(item);
            }
        }
        return upcomingModels;
    }

    public final void insertCalendarEvents(List<AppCalendarModel> remindCalendarModels) {
        // Runs on a single-thread executor, so batches from repeated calls are written to the
        // calendar one after another.
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                for (AppCalendarModel item : remindCalendarModels) {
                    // 先删除再插入
                    CalendarProvider.deleteCalendarEvent(App.getInstance().getApplicationContext(),
                            item.description);
                    CalendarProvider.addCalendarEvent(App.getInstance().getApplicationContext(),
                            item.title, item.description, item.reminderTime, item.previousDate);
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }

    public void insertGreetingEvent() {
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // Removes calendar events by the reminder title on the background thread.
                CalendarProvider.deleteByTitle(App.getInstance().getApplicationContext(), getReminderTitle());
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }

}
