/*
 * Writes reminder events into the system calendar through the CalendarContract provider. Every
 * event lives in one local calendar, which obtainCalendarId finds by account name and type or
 * creates on first use. addCalendarEvent inserts the event and then a separate alert reminder row
 * tied to its id. Deletion goes through delete, with either an exact description match or a LIKE
 * prefix match whose wildcards escapeLike escapes. Provider errors inside addCalendarEvent and
 * delete, including a missing permission, are caught and reported as false or zero.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 系统日历读写：提醒事件放在本应用的本地日历账户下（没有时创建）。需要 READ/WRITE_CALENDAR 权限，
 * 没有权限时各方法什么也不做。
 */
public class CalendarProvider {

    public static final String ACCOUNT_NAME = "青禾";
    public static final String ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;
    public static final String CALENDAR_NAME = "青禾提醒";
    /**
     * 事件时长：10 分钟
     */
    public static final long EVENT_DURATION = 10 * 60 * 1000L;

    /**
     * 在 reminderTime 插入一条事件，并在开始前 previousMinutes 分钟提醒
     */
    public static boolean addCalendarEvent(Context context, String title, String description, long reminderTime, int previousMinutes) {
        try {
            long calendarId = obtainCalendarId(context);
            // A negative id means the calendar could neither be found nor created.
            if (calendarId < 0) {
                return false;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, reminderTime);
            // The event spans EVENT_DURATION after the start; for example a start of 1,000,000 ms
            // ends at 1,600,000 ms.
            event.put(CalendarContract.Events.DTEND, reminderTime + EVENT_DURATION);
            // HAS_ALARM marks the event as having reminders; the reminder row itself is inserted
            // below.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // The new event's id is the last path segment of the returned URI.
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            reminder.put(CalendarContract.Reminders.MINUTES, previousMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // Success requires both inserts; if only the reminder insert fails, the event stays
            // but the method still returns false.
            return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 删除描述完全相同的事件
     */
    public static int deleteCalendarEvent(Context context, String description) {
        return delete(context, CalendarContract.Events.DESCRIPTION + " = ?", description);
    }

    /**
     * 删除描述以 prefix 开头的事件
     */
    public static int deleteCalendarEventsByDescription(Context context, String prefix) {
        // The prefix is escaped and then gets a trailing %, so "50%_off" becomes the pattern
        // 50\%\_off% and matches only descriptions that start with that literal text.
        return delete(context, CalendarContract.Events.DESCRIPTION + " LIKE ? ESCAPE '\\'", escapeLike(prefix) + "%");
    }

    /**
     * 删除标题以 title 开头的事件（同一标题前缀的提醒一并删除）
     */
    public static int deleteByTitle(Context context, String title) {
        return delete(context, CalendarContract.Events.TITLE + " LIKE ? ESCAPE '\\'", escapeLike(title) + "%");
    }

    public static int delete(Context context, String selection, String arg) {
        // A null argument deletes nothing and returns zero without touching the provider.
        if (arg == null) {
            return 0;
        }
        try {
            // Returns the number of event rows the provider deleted.
            return context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, selection, new String[]{arg});
        } catch (Exception e) {
            return 0;
        }
    }

    public static String escapeLike(String text) {
        // Backslash must be escaped first; otherwise the backslashes added for % and _ would be
        // doubled again.
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * 本应用日历的 id；没有时新建一个本地日历，失败返回 -1
     */
    public static long obtainCalendarId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{ACCOUNT_NAME, ACCOUNT_TYPE}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // The first matching calendar is used if several exist.
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF67B39F);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        // The provider only lets a caller insert calendars when it is flagged as a sync adapter
        // for the same account name and type, and these query parameters supply that.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
        Uri created = resolver.insert(uri, values);
        // A failed insert returns -1, which addCalendarEvent treats as failure.
        return created == null ? -1 : ContentUris.parseId(created);
    }
}
