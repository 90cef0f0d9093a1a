// Stand-in for the desk clock alarm library: a small SQLite-backed provider holding one table
// of alarm instances (content://yo.app.deskclock/instances and .../instances/<id>).
package com.android.deskclock.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class AlarmProvider extends ContentProvider {
    public static final String AUTHORITY = "yo.app.deskclock";
    private static final String TABLE = "alarm_instances";
    private static final int INSTANCES = 1;
    private static final int INSTANCE_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(AUTHORITY, "instances", INSTANCES);
        MATCHER.addURI(AUTHORITY, "instances/#", INSTANCE_ID);
    }

    private SQLiteOpenHelper myHelper;

    @Override
    public boolean onCreate() {
        myHelper = new SQLiteOpenHelper(getContext(), "alarms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + AlarmInstance.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + AlarmInstance.HOUR + " INTEGER NOT NULL DEFAULT 0, "
                        + AlarmInstance.MINUTES + " INTEGER NOT NULL DEFAULT 0, "
                        + AlarmInstance.LABEL + " TEXT, " + AlarmInstance.RINGTONE + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // For instances/<id>, the caller's selection and arguments are replaced by the id match,
        // while the desk clock provider adds the id condition to the caller's selection.
        if (match(uri) == INSTANCE_ID) {
            selection = AlarmInstance.ID + "=?";
            selectionArgs = new String[] {uri.getLastPathSegment()};
        }
        return myHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (match(uri) != INSTANCES) throw new IllegalArgumentException("Cannot insert into " + uri);
        long id = myHelper.getWritableDatabase().insert(TABLE, null, values);
        return id == -1 ? null : ContentUris.withAppendedId(AlarmInstance.CONTENT_URI, id);
    }

    /** Alarms are not edited here. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update and delete always throw in this stub, while the desk clock provider supports
        // both.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return match(uri) == INSTANCES ? "vnd.android.cursor.dir/alarm_instance" : "vnd.android.cursor.item/alarm_instance";
    }

    private static int match(Uri uri) {
        int m = MATCHER.match(uri);
        if (m == UriMatcher.NO_MATCH) throw new IllegalArgumentException("Unknown URI " + uri);
        return m;
    }
}
