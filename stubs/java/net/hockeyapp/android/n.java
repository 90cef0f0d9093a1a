// Stand-in for the HockeyApp usage tracking library: only logs the activity's start and stop.
package net.hockeyapp.android;

import android.app.Activity;
import android.util.Log;

public final class n {
    private n() {
    }

    /** The activity was resumed. */
    public static void a(Activity activity) {
        Log.i("HockeyApp", "usage start " + activity.getClass().getSimpleName());
    }

    /** The activity was paused. */
    public static void b(Activity activity) {
        Log.i("HockeyApp", "usage stop " + activity.getClass().getSimpleName());
    }
}
