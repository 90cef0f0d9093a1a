// Stand-in for the Google app indexing library: logs the start and end of indexed actions.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final String API = "AppIndex.API";

    private AppIndex() {
    }

    public static final class AppIndexApi {
        private AppIndexApi() {
        }

        public static void start(GoogleApiClient client, Action action) {
            Log.i("AppIndex", "start " + action + " connected=" + client.isConnected());
        }

        public static void end(GoogleApiClient client, Action action) {
            Log.i("AppIndex", "end " + action + " connected=" + client.isConnected());
        }
    }
}
