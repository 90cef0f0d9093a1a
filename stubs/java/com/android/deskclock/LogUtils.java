// Stand-in for the desk clock alarm library: logging through android.util.Log.
package com.android.deskclock;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "AlarmClock";

    private LogUtils() {
    }

    public static void v(String message, Object... args) {
        Log.v(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
