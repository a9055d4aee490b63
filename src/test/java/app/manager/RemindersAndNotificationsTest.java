/*
 * Exercises the Dart side's reminder and notification calls on common_plugin through AppDriver.
 * Results are read straight from the calendar content provider and from Robolectric's shadow of
 * the notification manager. events waits for the background pools to drain, then lists each event
 * as its start time plus title, in start order. punch builds the check-in payload that most
 * calendar tests use, and waterItems feeds direct checks of WaterReminderManager's weekend
 * filtering.
 */
package app.manager;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.blankj.utilcode.util.TimeUtils;
import com.dradera.app.model.AppCalendarModel;
import com.dradera.app.model.WaterCalenderDateModel;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.prefs.SpUtil;
import app.util.CalendarProvider;
import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Dart side's reminder and notification calls on common_plugin: check-in and drink-water reminders in the
 * device's calendar (the stand-in provider), and IM notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersAndNotificationsTest {

    /**
     * The tests compare whole event strings, so these titles must match exactly.
     */
    static final String PUNCH = "青禾温馨提醒：【读书】打卡时间到了!";
    static final String WATER = "好好照顾自己,记得喝水了哦!——清泉小站";

    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Stored before launch so that the value is already in place when the app starts.
        SpUtil.getDefault().putBoolean("SP_0001", true);
        app.launch();
        app.idle(2700);
        app.appData(null);
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Check-in reminders for target id, Mon/Wed/Fri 08:00, the week of 2025-03-05 (a Wednesday). */
    static String punch(String targetId, boolean hasDing, boolean afterPunch) {
        // The empty entry in timeModels adds no event: every expectation holds only 08:00 slots.
        // With hasDing true, the slots are this Friday plus next Monday and Wednesday, which is 3.
        // With hasDing false, today's Wednesday slot is added as well, which is 4.
        return "{\"curTimeStr\":\"2025-03-05\",\"expireTime\":\"2025-03-13\",\"targetId\":\"" + targetId
                + "\",\"targetName\":\"读书\",\"timeModels\":[\"08:00\",\"\"],\"weekModels\":[\"周一\",\"周三\",\"周五\"],"
                + "\"hasDing\":" + hasDing + ",\"isAddAfterPunch\":" + afterPunch + "}";
    }

    /** The events in the calendar, "yyyy-MM-dd HH:mm title", after the background writes have run. */
    List<String> events() {
        // the writes run on blankj's IO pool (check-in) and single pool (drink water): wait until neither has any running or queued
        java.util.concurrent.ThreadPoolExecutor io = (java.util.concurrent.ThreadPoolExecutor) com.blankj.utilcode.util.ThreadUtils.getIoPool();
        java.util.concurrent.ThreadPoolExecutor single = (java.util.concurrent.ThreadPoolExecutor) com.blankj.utilcode.util.ThreadUtils.getSinglePool();
        // A short idle first lets the posted writes reach the pools; otherwise the emptiness check
        // could pass before any task has started.
        app.idle(100);
        app.idleUntil(() -> io.getActiveCount() == 0 && io.getQueue().isEmpty() && single.getActiveCount() == 0 && single.getQueue().isEmpty());
        List<String> out = new ArrayList<>();
        // Ordering by dtstart makes the lists comparable against the expected time order.
        try (Cursor c = app.app().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{"dtstart", "title"}, null, null, "dtstart")) {
            while (c.moveToNext()) out.add(TimeUtils.millis2String(c.getLong(0), "yyyy-MM-dd HH:mm") + " " + c.getString(1));
        }
        return out;
    }

    @Test
    public void addPunchCalendarWritesThisAndNextWeeksSlotsFromTodayToExpiry() {
        app.call("addPunchCalendar", punch("t1", true, false));
        // Idling between the calls lets the first add complete before the second one replaces it.
        app.idle(1000);
        app.call("addPunchCalendar", punch("t1", true, false));
        // Monday 03-03 is before today, today 03-05 is dropped (already checked in), Friday 03-14 is past expiry;
        // adding the same reminders again replaces them.
        assertEquals(Arrays.asList("2025-03-07 08:00 " + PUNCH, "2025-03-10 08:00 " + PUNCH, "2025-03-12 08:00 " + PUNCH), events());
    }

    @Test
    public void addPunchCalendarAfterPunchDropsTodaysAndAddsNextWeeks() {
        app.call("addPunchCalendar", punch("t1", false, false));
        // Four events: today, Friday, next Monday and next Wednesday.
        assertEquals(4, events().size());
        // isAddAfterPunch true drops today's slot, leaving three.
        app.call("addPunchCalendar", punch("t1", false, true));
        assertEquals(Arrays.asList("2025-03-07 08:00 " + PUNCH, "2025-03-10 08:00 " + PUNCH, "2025-03-12 08:00 " + PUNCH), events());
    }

    @Test
    public void delPunchCalendarRemovesOnlyThatTargetsReminders() {
        app.call("addPunchCalendar", punch("t1", true, false));
        app.idle(1000);
        // Target id "t12" begins with "t1", so deleting "t1" must not remove these 09:00 events.
        app.call("addPunchCalendar", punch("t12", true, false).replace("08:00", "09:00"));
        // Three events for each target gives six.
        assertEquals(6, events().size());
        app.call("delPunchCalendar", "t1");
        assertEquals(Arrays.asList("2025-03-07 09:00 " + PUNCH, "2025-03-10 09:00 " + PUNCH, "2025-03-12 09:00 " + PUNCH), events());
    }

    @Test
    public void startDelAppCalendarRemovesCheckInRemindersOnlyAndDeleteUserRemovesAll() {
        app.call("addPunchCalendar", punch("t1", true, false));
        app.idle(1000);
        // The water event is inserted straight into the provider, without going through the
        // plugin.
        CalendarProvider.addCalendarEvent(app.app(), WATER, "w", TimeUtils.string2Millis("2025-03-06 10:00", "yyyy-MM-dd HH:mm"), 0);
        // Only the check-in reminders go, and the water event stays.
        app.call("startDelAppCalendar", null);
        assertEquals(Arrays.asList("2025-03-06 10:00 " + WATER), events());
        app.call("addPunchCalendar", punch("t1", true, false));
        assertEquals(4, events().size());
        // deleteUser also removes the water event, leaving the calendar empty.
        app.call("deleteUser", null);
        assertEquals(new ArrayList<String>(), events());
    }

    @Test
    public void updateDrinkWaterRemindReplacesOldRemindersWithTomorrowsAndTodaysRemaining() {
        CalendarProvider.addCalendarEvent(app.app(), WATER, "old", TimeUtils.string2Millis("2025-03-06 10:00", "yyyy-MM-dd HH:mm"), 0);
        // Three times are given, but the 10:00 one has is_remind 0 and so must never appear.
        app.call("updateDrinkWaterRemind", "{\"weekend_mode\":0,\"drink_water_remind\":[{\"is_remind\":1,\"remind_time\":\"09:00\"},"
                + "{\"is_remind\":0,\"remind_time\":\"10:00\"},{\"is_remind\":1,\"remind_time\":\"21:00\"}]}");
        List<String> events = events();
        // Tomorrow comes from the real clock, because these reminders are placed relative to now
        // and not to the check-in test date.
        String tomorrow = TimeUtils.millis2String(System.currentTimeMillis() + 86400000L, "yyyy-MM-dd");
        assertTrue(events.toString(), events.containsAll(Arrays.asList(tomorrow + " 09:00 " + WATER, tomorrow + " 21:00 " + WATER)));
        // today's only if still ahead; never the unreminded 10:00 nor the old one
        assertTrue(events.toString(), events.size() >= 2 && events.size() <= 4);
        for (String e : events) assertTrue(e, !e.contains(" 10:00 "));
    }

    @Test
    public void updateDrinkWaterRemindWithoutCalendarPermissionLeavesRemindersAlone() {
        CalendarProvider.addCalendarEvent(app.app(), WATER, "old", TimeUtils.string2Millis("2025-03-06 10:00", "yyyy-MM-dd HH:mm"), 0);
        // The permission is denied only around this call and granted back straight after, before
        // the calendar is read.
        shadowOf(app.main().getApplication()).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        app.call("updateDrinkWaterRemind", "{\"weekend_mode\":0,\"drink_water_remind\":[{\"is_remind\":1,\"remind_time\":\"09:00\"}]}");
        shadowOf(app.main().getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        assertEquals(Arrays.asList("2025-03-06 10:00 " + WATER), events());
    }

    @Test
    public void weekendModeKeepsOnlyAfternoonRemindersOnWeekendDays() {
        WaterReminderManager manager = WaterReminderManager.getInstance();
        long saturday = TimeUtils.string2Millis("2025-03-08 00:00", "yyyy-MM-dd HH:mm");
        // Friday midnight is one day of milliseconds before Saturday midnight.
        long friday = saturday - 86400000L;
        List<AppCalendarModel> sat = manager.buildCalendarModels(waterItems(), "2025-03-08");
        List<AppCalendarModel> fri = manager.buildCalendarModels(waterItems(), "2025-03-07");
        // Saturday with weekend mode keeps only 15:00, which gives 1. Without weekend mode both
        // slots stay, which gives 2.
        assertEquals(1, manager.filterUpcoming(sat, friday, saturday, true).size());
        assertEquals(2, manager.filterUpcoming(sat, friday, saturday, false).size());
        // Friday is not a weekend day, so weekend mode keeps both slots.
        assertEquals(2, manager.filterUpcoming(fri, friday, friday, true).size());
        // on the day itself, reminders already past are dropped
        assertEquals(1, manager.filterUpcoming(fri, friday + 10 * 3600000L, friday, false).size());
    }

    static List<WaterCalenderDateModel> waterItems() {
        List<WaterCalenderDateModel> items = new ArrayList<>();
        // One morning and one afternoon time, so that weekend mode has a slot to drop.
        for (String time : new String[]{"09:00", "15:00"}) {
            WaterCalenderDateModel item = new WaterCalenderDateModel();
            item.setIs_remind(1);
            item.setRemind_time(time);
            items.add(item);
        }
        return items;
    }

    @Test
    public void createNotificationShowsTheImNotificationAndRepliesEmpty() throws Exception {
        Object reply = app.call("createNotification", AppDriver.fromJson(
                "{\"pushTitle\":\"小禾\",\"pushContent\":\"在吗\",\"targetId\":\"g9\",\"toUid\":\"1001\",\"conversationType\":\"group\"}"));
        // The call is expected to reply with an empty string.
        assertEquals("", reply);
        List<Notification> shown = shadowOf(notificationManager()).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("小禾", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("在吗", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // conversationType "group" puts imType=3 in the link extra, alongside imId and toUid.
        assertEquals("https://app.example/im_notification?imId=g9&imType=3&toUid=1001", link(shown.get(0)));
    }

    @Test
    public void notificationIsPrivateUnlessGroupAndOnePerTarget() throws Exception {
        // From the expectations: "private", "" and "groups" give imType 1, while "group" and
        // "RC:ConversationType.group" give 3. p1's later group message replaces its first
        // notification.
        String[][] cases = {{"p1", "private"}, {"p2", ""}, {"p3", "RC:ConversationType.group"}, {"p4", "groups"}, {"p1", "group"}};
        for (String[] c : cases) {
            app.call("createNotification", AppDriver.fromJson("{\"pushTitle\":\"t\",\"pushContent\":\"c\",\"targetId\":\""
                    + c[0] + "\",\"toUid\":\"1\",\"conversationType\":\"" + c[1] + "\"}"));
        }
        List<Notification> shown = shadowOf(notificationManager()).getAllNotifications();
        List<String> links = new ArrayList<>();
        // The fixed link prefix is stripped so that only the query parts are compared.
        for (Notification n : shown) links.add(link(n).replace("https://app.example/im_notification?", ""));
        // the second message for p1 replaces its first notification
        assertEquals(4, shown.size());
        assertTrue(links.toString(), links.containsAll(Arrays.asList("imId=p1&imType=3&toUid=1", "imId=p2&imType=1&toUid=1",
                "imId=p3&imType=3&toUid=1", "imId=p4&imType=1&toUid=1")));
    }

    NotificationManager notificationManager() {
        return (NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static String link(Notification n) {
        // The link is read from the EXTRA_LINK extra of the intent saved in the notification's
        // content PendingIntent.
        return shadowOf(n.contentIntent).getSavedIntent().getStringExtra("EXTRA_LINK");
    }

    @Test
    public void initPushSetsUmengResourcePackageAndRongYunPushInitRepliesTrue() {
        // The idle gives the push setup time to run before its resource package is read.
        app.call("initPush", null);
        app.idle(1000);
        assertEquals("com.dradera.app", PushAgent.getInstance(app.app()).getResourcePackageName());
        assertEquals(true, app.call("rongYunPushInit", null));
    }
}
