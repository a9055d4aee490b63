// Stand-in for the device's calendar provider (android.provider.CalendarContract, a host the app can't bring along):
// a plain ContentProvider on the authority com.android.calendar that keeps calendars, events and reminders in an
// in-memory SQLite database, so inserts are stored, queries and deletes honour their selection, and deleting an
// event drops its reminders. Like the device's provider, reading needs READ_CALENDAR and writing WRITE_CALENDAR.
// Tests and the start example register it with Robolectric.setupContentProvider(CalendarStandInProvider.class,
// CalendarContract.AUTHORITY).
package calendarhost;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

/**
 * Maps a uri's first path segment straight to a table of an in-memory database, narrows by an id
 * segment, and clears orphaned reminders after each delete.
 */
public class CalendarStandInProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + Calendars.NAME + ", "
                + Calendars.ACCOUNT_NAME + ", " + Calendars.ACCOUNT_TYPE + ", " + Calendars.CALENDAR_DISPLAY_NAME + ", "
                + Calendars.VISIBLE + ", " + Calendars.CALENDAR_COLOR + ", " + Calendars.CALENDAR_ACCESS_LEVEL + ", "
                + Calendars.SYNC_EVENTS + ", " + Calendars.CALENDAR_TIME_ZONE + ", " + Calendars.OWNER_ACCOUNT + ")");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + Events.CALENDAR_ID + ", "
                + Events.TITLE + ", " + Events.DESCRIPTION + ", " + Events.DTSTART + ", " + Events.DTEND + ", "
                + Events.HAS_ALARM + ", " + Events.EVENT_TIMEZONE + ")");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + Reminders.EVENT_ID + ", "
                + Reminders.MINUTES + ", " + Reminders.METHOD + ")");
        return true;
    }

    /** content://com.android.calendar/{calendars|events|reminders}[/id] */
    private String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) return selection;
        String byId = "_id = " + Long.parseLong(uri.getPathSegments().get(1));
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    private void enforce(String permission) {
        if (getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: requires " + permission);
        }
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        enforce(Manifest.permission.READ_CALENDAR);
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        enforce(Manifest.permission.WRITE_CALENDAR);
        // Stores whatever values come, with no check for required columns, whereas the device
        // provider rejects an event without a calendar id, start time or time zone.
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        enforce(Manifest.permission.WRITE_CALENDAR);
        int count = db.delete(table(uri), where(uri, selection), selectionArgs);
        db.delete("reminders", Reminders.EVENT_ID + " NOT IN (SELECT _id FROM events)", null);
        return count;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        enforce(Manifest.permission.WRITE_CALENDAR);
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type, unlike the device provider, which names one for each table and item.
        return null;
    }
}
