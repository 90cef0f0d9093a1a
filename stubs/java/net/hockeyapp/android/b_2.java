// Stand-in for the HockeyApp crash reporting library: only logs the crash check.
package net.hockeyapp.android;

import android.app.Activity;
import android.util.Log;

public final class b_2 {
    private b_2() {
    }

    /** Checks for crash reports of the given app id. */
    public static void a(Activity activity, String appId) {
        Log.i("HockeyApp", "crash check, appId=" + appId);
    }
}
