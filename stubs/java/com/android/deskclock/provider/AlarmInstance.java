// Stand-in for the desk clock alarm library: one stored alarm instance, read through the
// content resolver from AlarmProvider.
package com.android.deskclock.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

public final class AlarmInstance {
    public static final Uri CONTENT_URI = Uri.parse("content://" + AlarmProvider.AUTHORITY + "/instances");
    public static final String ID = "_id";
    public static final String HOUR = "hour";
    public static final String MINUTES = "minutes";
    public static final String LABEL = "label";
    public static final String RINGTONE = "ringtone";
    public static final String[] COLUMNS = {ID, HOUR, MINUTES, LABEL, RINGTONE};

    public long mId;
    public int mHour;
    public int mMinute;
    public String mLabel;
    /** Uri.EMPTY when the instance has no ringtone. */
    public Uri mRingtone;

    /** Reads a row whose columns are in COLUMNS order. */
    public AlarmInstance(Cursor c) {
        mId = c.getLong(0);
        mHour = c.getInt(1);
        mMinute = c.getInt(2);
        mLabel = c.isNull(3) ? "" : c.getString(3);
        mRingtone = c.isNull(4) ? Uri.EMPTY : Uri.parse(c.getString(4));
    }

    /** Returns the stored instance with this id, or null when there is none. */
    public static AlarmInstance getInstance(ContentResolver cr, long instanceId) {
        Cursor c = cr.query(ContentUris.withAppendedId(CONTENT_URI, instanceId), COLUMNS, null, null, null);
        if (c == null) return null;
        try {
            return c.moveToFirst() ? new AlarmInstance(c) : null;
        } finally {
            c.close();
        }
    }
}
