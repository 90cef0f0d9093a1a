// Stand-in for the Google Analytics library: records the screen name and logs each hit.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String myScreenName;

    public void setScreenName(String screenName) {
        myScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", "screen=" + myScreenName + " hit=" + hit);
    }
}
