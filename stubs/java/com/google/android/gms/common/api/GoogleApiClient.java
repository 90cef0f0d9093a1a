// Stand-in for the Google Play services API client: records its APIs and connection state and
// logs the changes.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {
    private final List<String> myApis;
    private boolean myIsConnected;

    private GoogleApiClient(List<String> apis) {
        myApis = apis;
    }

    public void connect() {
        // Here connect succeeds at once, while the Play services client connects asynchronously
        // and stays unconnected until its callback.
        myIsConnected = true;
        Log.i("GoogleApiClient", "connect " + myApis);
    }

    public void disconnect() {
        myIsConnected = false;
        Log.i("GoogleApiClient", "disconnect " + myApis);
    }

    public boolean isConnected() {
        return myIsConnected;
    }

    public static final class Builder {
        private final List<String> myApis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(String api) {
            myApis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new ArrayList<>(myApis));
        }
    }
}
