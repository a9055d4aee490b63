// Stand-in for the device's media store (android.provider.MediaStore, a host the app can't bring along): a plain
// ContentProvider on the authority "media" that lists image files in an in-memory SQLite table. An insert names a
// file by its path (_data) and the provider reads the rest from the file, as the media scanner does: name, size,
// dates, MIME type by extension, width and height. Queries honour projection, selection and order; a row's Uri
// (content://media/external/images/media/ID) opens the file. Tests and the start example register it with
// Robolectric.setupContentProvider(MediaStandInProvider.class, MediaStore.AUTHORITY).
package mediahost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

public class MediaStandInProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + Media.DATA + ", " + Media.DISPLAY_NAME
                + ", " + Media.SIZE + ", " + Media.DATE_ADDED + ", " + Media.DATE_MODIFIED + ", " + Media.MIME_TYPE + ", "
                + Media.WIDTH + ", " + Media.HEIGHT + ", " + Media.BUCKET_DISPLAY_NAME + ")");
        return true;
    }

    /** content://media/external/images/media[/id] */
    private String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) return selection;
        String byId = "_id = " + Long.parseLong(last);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("images", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString(Media.DATA));
        if (!file.isFile()) return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        ContentValues row = new ContentValues(values);
        row.put(Media.DISPLAY_NAME, name);
        row.put(Media.SIZE, file.length());
        row.put(Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        row.put(Media.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(Media.MIME_TYPE, "image/" + (ext.equals("jpg") ? "jpeg" : ext));
        row.put(Media.WIDTH, bounds.outWidth);
        row.put(Media.HEIGHT, bounds.outHeight);
        row.put(Media.BUCKET_DISPLAY_NAME, file.getParentFile() == null ? "" : file.getParentFile().getName());
        long id = db.insert("images", null, row);
        if (id < 0) return null;
        Uri inserted = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("images", where(uri, selection), selectionArgs);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("images", values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[]{Media.MIME_TYPE}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The image file of the row. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{Media.DATA}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
