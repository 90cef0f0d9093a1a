// Stand-in for the Google app indexing library: reads an android-app://<package>/... URI.
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Wraps an android-app URI, rejecting other schemes or missing hosts.
 */
public final class AndroidAppUri {
    private final Uri myUri;

    private AndroidAppUri(Uri uri) {
        myUri = uri;
    }

    public static AndroidAppUri newAndroidAppUri(Uri uri) {
        if (!"android-app".equals(uri.getScheme()) || uri.getHost() == null) {
            throw new IllegalArgumentException("Not an android-app URI: " + uri);
        }
        return new AndroidAppUri(uri);
    }

    public String getPackageName() {
        return myUri.getHost();
    }
}
