// Stand-in for the HockeyApp update library: only logs the update check.
package net.hockeyapp.android;

import android.app.Activity;
import android.util.Log;

public final class z {
    private z() {
    }

    /** Checks for updates of the given app id. */
    public static void a(Activity activity, String appId) {
        Log.i("HockeyApp", "update check, appId=" + appId);
    }
}
