/*
 * Builds device calendar reminders for a check-in target from its weekday list and time-of-day
 * list, and writes or removes them through CalendarProvider on an IO thread. addReminder picks one
 * of two modes. Weekly mode keeps this week's slots plus copies one week later, filtered by now,
 * same day and expiry. After-punch mode keeps only the next-week copies and also removes today's
 * entries. Each event description embeds the target id and reminder time, which serves as the key
 * for delete-before-insert and for cancelReminder. Calendar work is queued with
 * ThreadUtils.executeByIo, so these methods return before the calendar changes.
 */
package app.manager;

import com.blankj.utilcode.util.ThreadUtils;
import com.dradera.app.App;
import com.dradera.app.model.AppCalendarModel;
import com.dradera.app.model.CalendarBaseModel;

import app.prefs.JsonUtils;
import app.prefs.LogUtils;
import app.util.DateUtils;
import app.util.EmptyUtils;
import app.util.MathUtils;
import app.util.CalendarProvider;
import com.blankj.utilcode.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarReminder {

    public static final Object lock = new Object();

    /**
     * volatile makes a thread that reads a non-null instance outside the lock also see a fully
     * constructed object.
     */
    public static volatile CalendarReminder instance;


    /**
     * Double-checked lazy singleton: the second null check inside the lock stops two racing
     * threads from each creating an instance.
     */
    public static CalendarReminder getInstance() {
        if (instance == null) {
            synchronized (CalendarReminder.class) {
                if (instance == null) {
                    instance = new CalendarReminder();
                }
            }
        }
        return instance;
    }



    public void addReminder(CalendarBaseModel calendarBaseModel) {
        if (calendarBaseModel == null) {
            return;
        }

        List<AppCalendarModel> reminders;

        // isAddAfterPunch decides which builder runs; a null model has already returned above.
        if (calendarBaseModel.isAddAfterPunch()) {
            reminders = buildAfterPunchReminders(calendarBaseModel);
        } else {
            reminders = buildWeeklyReminders(calendarBaseModel);
        }

        // In after-punch mode this also queues deletion of today's slot events, as a separate IO
        // task from the insert below.
        if (calendarBaseModel.isAddAfterPunch()) {
            addTodayReminders(calendarBaseModel);
        }

        // An empty list starts no background task.
        if (EmptyUtils.isNotEmpty(reminders)) {
            insertCalendarEvents(reminders);
        }
    }


    /**
     * Passes only the part of a buildDescription result that comes before the time, so target "12"
     * gives text ending "(12-", which every description for that target starts with, e.g.
     * "(12-1700000000000)".
     */
    public void cancelReminder(String targetId) {
        deleteEventByDescription(buildClosePrompt(targetId));
    }


    /**
     * Builds entries for the calendar day of getCurTime and deletes events whose descriptions
     * match them exactly; nothing is inserted here.
     */
    public void addTodayReminders(CalendarBaseModel calendarBaseModel) {
        if (calendarBaseModel == null) {
            return;
        }

        List<AppCalendarModel> reminders = buildDailyReminders(calendarBaseModel, TimeUtils.date2Millis(calendarBaseModel.getCurTime()));

        if (EmptyUtils.isNotEmpty(reminders)) {
            deleteCalendarEvents(reminders);
        }
    }

    /**
     * The parenthesised "targetId-reminderTime" suffix makes each description unique per target
     * and slot; target "a7" at 1700000000000 ends "(a7-1700000000000)".
     */
    public final String buildDescription(String targetId, long reminderTime) {
        return "友情提示，如果想要关闭该提醒，打开APP->我的->提醒设置，关闭提醒(" + targetId + "-" + reminderTime + ")";
    }

    public final String buildClosePrompt(String targetId) {
        return "友情提示，如果想要关闭该提醒，打开APP->我的->提醒设置，关闭提醒(" + targetId + "-";
    }

    /**
     * Expands each weekday × time pair into this week's date, adds a copy exactly seven days
     * later, then keeps entries between now and the expiry time.
     */
    public List<AppCalendarModel> buildWeeklyReminders(CalendarBaseModel calendarBaseModel) {
        List<AppCalendarModel> reminders = new ArrayList<>();
        List<AppCalendarModel> totalReminders = new ArrayList<>();
        List<AppCalendarModel> childReminders;
        List<AppCalendarModel> childReminders2 = new ArrayList<>();
        childReminders = childReminders2;
        // Returns an empty list when either the time list or the weekday list is empty.
        if (EmptyUtils.isEmpty(calendarBaseModel.getTimeModels()) || EmptyUtils.isEmpty(calendarBaseModel.getWeekModels())) {
            return reminders;
        }

        String title = buildTitle(calendarBaseModel.getTargetName());
        List<String> dates = DateUtils.getWeekDates(calendarBaseModel.getCurTime());
        for (String week : calendarBaseModel.getWeekModels()) {
            // Each weekday must appear in DateUtils.shortWeekdays, and getWeekDates must return
            // dates in that same order, because the index picks the date.
            int index = DateUtils.shortWeekdays.indexOf(week);
            String date = dates.get(index);
            for (String tim : calendarBaseModel.getTimeModels()) {
                // Blank time strings are skipped rather than parsed.
                if (!EmptyUtils.isNotEmpty(tim)) continue;
                AppCalendarModel calendarWeekModel = new AppCalendarModel();
                calendarWeekModel.time = date + " " + tim;
                // Times are expected as "HH:mm", so "08:30" becomes "<date> 08:30" and is parsed
                // to epoch millis.
                calendarWeekModel.reminderTime = TimeUtils.string2Millis(calendarWeekModel.time, "yyyy-MM-dd HH:mm");
                calendarWeekModel.title = title;
                calendarWeekModel.description = buildDescription(calendarBaseModel.getTargetId(), calendarWeekModel.reminderTime);
                childReminders.add(calendarWeekModel);
            }
        }


        // totalReminders holds this week's entries first, then their next-week copies.
        totalReminders.addAll(childReminders);
        for (AppCalendarModel calendarWeekModel : childReminders) {
            AppCalendarModel afterModel = new AppCalendarModel();
            // 7 × 86,400,000 = 604,800,000 ms, one week added to the exact millisecond.
            afterModel.reminderTime = calendarWeekModel.reminderTime + MathUtils.multiply(7L, 86400000L);
            // The display string is rebuilt from the shifted millis because the date part has
            // changed.
            afterModel.time = TimeUtils.millis2String(afterModel.reminderTime, "yyyy-MM-dd HH:mm");
            afterModel.title = title;
            afterModel.description = buildDescription(calendarBaseModel.getTargetId(), afterModel.reminderTime);
            totalReminders.add(afterModel);
        }


        long now = TimeUtils.date2Millis(calendarBaseModel.getCurTime());
        for (AppCalendarModel calendarWeekModel : totalReminders) {
            // When isHasDing is true, any entry falling on the current day is dropped.
            boolean delSameDay = calendarBaseModel.isHasDing() && DateUtils.isSameDay(calendarWeekModel.reminderTime, now);
                LogUtils.debug("test_","delSameDay:"+calendarWeekModel.reminderTime+",curData:"+now+",getExpireTime："+calendarBaseModel.getExpireTime());
            // Both bounds are inclusive: with now at 10:00, a 10:00 slot today is kept and a 09:00
            // slot is not.
            if (calendarWeekModel.reminderTime >= now && !delSameDay && calendarWeekModel.reminderTime <= calendarBaseModel.getExpireTime()) {
                reminders.add(calendarWeekModel);
            }
        }
        LogUtils.debug("test_","List-week4:"+ JsonUtils.getInstance().toJson(reminders));
        return reminders;
    }

    public final String buildTitle(String targetName) {
        return "青禾温馨提醒：【" + targetName + "】打卡时间到了!";
    }


    /**
     * Returns an empty list when there are no times or EmptyUtils treats curTime as empty.
     */
    public List<AppCalendarModel> buildDailyReminders(CalendarBaseModel calendarBaseModel, long curTime) {
        List<AppCalendarModel> reminders = new ArrayList<>();
        if (EmptyUtils.isEmpty(calendarBaseModel.getTimeModels()) || EmptyUtils.isEmpty(curTime)) {
            return reminders;
        }

        String title = buildTitle(calendarBaseModel.getTargetName());
        // Only the calendar date of curTime is used; each time of day is appended to it.
        String curStrTime = TimeUtils.millis2String(curTime, "yyyy-MM-dd");
        for (String tim : calendarBaseModel.getTimeModels()) {
            if (!EmptyUtils.isNotEmpty(tim)) continue;
            AppCalendarModel calendarWeekModel = new AppCalendarModel();
            calendarWeekModel.time = curStrTime + " " + tim;
            calendarWeekModel.reminderTime = TimeUtils.string2Millis(calendarWeekModel.time, "yyyy-MM-dd HH:mm");
            calendarWeekModel.title = title;
            calendarWeekModel.description = buildDescription(calendarBaseModel.getTargetId(), calendarWeekModel.reminderTime);

            reminders.add(calendarWeekModel);
        }

        return reminders;
    }


    /**
     * Same weekday × time expansion as the weekly builder, but it returns only the copies one week
     * later; this week's slots are never returned.
     */
    public List<AppCalendarModel> buildAfterPunchReminders(CalendarBaseModel calendarBaseModel) {
        List<AppCalendarModel> reminders = new ArrayList<>();
        List<AppCalendarModel> childReminders = new ArrayList<>();
        if (EmptyUtils.isEmpty(calendarBaseModel.getTimeModels()) || EmptyUtils.isEmpty(calendarBaseModel.getWeekModels())) {
            return reminders;
        }

        String title = buildTitle(calendarBaseModel.getTargetName());
        List<String> dates = DateUtils.getWeekDates(calendarBaseModel.getCurTime());
        for (String week : calendarBaseModel.getWeekModels()) {
            int index = DateUtils.shortWeekdays.indexOf(week);
            String date = dates.get(index);
            for (String tim : calendarBaseModel.getTimeModels()) {
                if (!EmptyUtils.isNotEmpty(tim)) continue;
                AppCalendarModel calendarWeekModel = new AppCalendarModel();
                calendarWeekModel.time = date + " " + tim;
                calendarWeekModel.reminderTime = TimeUtils.string2Millis(calendarWeekModel.time, "yyyy-MM-dd HH:mm");
                calendarWeekModel.title = title;
                calendarWeekModel.description = buildDescription(calendarBaseModel.getTargetId(), calendarWeekModel.reminderTime);

                childReminders.add(calendarWeekModel);
            }
        }

        for (AppCalendarModel calendarWeekModel : childReminders) {
            AppCalendarModel afterModel = new AppCalendarModel();
            afterModel.reminderTime = calendarWeekModel.reminderTime + MathUtils.multiply(7L, 86400000L);
            // Only the expiry bound applies here: a copy exactly at getExpireTime is kept, and the
            // current time is not checked.
            if (afterModel.reminderTime > calendarBaseModel.getExpireTime()) {
                continue;
            }

            afterModel.time = TimeUtils.millis2String(afterModel.reminderTime, "yyyy-MM-dd HH:mm");
            afterModel.title = title;
            afterModel.description = buildDescription(calendarBaseModel.getTargetId(), afterModel.reminderTime);
            reminders.add(afterModel);
        }

        return reminders;
    }


    /**
     * 插入提醒事项
     */
    public final void insertCalendarEvents(List<AppCalendarModel> calendarWeekModels) {
        // For each entry, any event with the same description is deleted before the new one is
        // added, so adding the same schedule again does not duplicate events. previousDate is
        // passed through but is not set by the builders in this class.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // 插入具体事件
                for (AppCalendarModel calendarWeekModel : calendarWeekModels) {
                    CalendarProvider.deleteCalendarEvent(App.getInstance().getApplicationContext(), calendarWeekModel.description);
                    CalendarProvider.addCalendarEvent(App.getInstance().getApplicationContext(), calendarWeekModel.title, calendarWeekModel.description, calendarWeekModel.reminderTime, calendarWeekModel.previousDate);
                }
                return Boolean.TRUE;
            }

            // The result is ignored; callers get no signal when the calendar writes finish.
            @Override
            public void onSuccess(Boolean isSuccess) {
            }
        });
    }


    /**
     * Deletes calendar events by the fixed title text that buildTitle puts at the start of every
     * title.
     */
    public void addTestReminder() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                CalendarProvider.deleteByTitle(App.getInstance().getApplicationContext(), "青禾温馨提醒");
                return Boolean.TRUE;
            }

            @Override
            public void onSuccess(Boolean isSuccess) {
            }
        });
    }

    /**
     * 删除指定日期的提醒事项
     */
    public final void deleteCalendarEvents(List<AppCalendarModel> calendarWeekModels) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // Matches each entry's full description, so only events for those exact target and
                // time pairs are targeted.
                for (AppCalendarModel calendarWeekModel : calendarWeekModels) {
                    CalendarProvider.deleteCalendarEvent(App.getInstance().getApplicationContext(), calendarWeekModel.description);
                }
                return Boolean.TRUE;
            }

            @Override
            public void onSuccess(Boolean isSuccess) {
            }
        });
    }

    /**
     * 删除指定描述的提醒事项
     */
    public void deleteEventByDescription(String description) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // Uses the description as given, which for cancelReminder is the target-wide text
                // without the time.
                CalendarProvider.deleteCalendarEventsByDescription(App.getInstance().getApplicationContext(), description);
                return Boolean.TRUE;
            }

            @Override
            public void onSuccess(Boolean isSuccess) {
            }
        });

    }

}
