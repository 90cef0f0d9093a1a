// Stand-in for the Google app indexing library: a page view to index.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {
    /**
     * App indexing's own TYPE_VIEW is the full schema.org ViewAction URL, not this bare name.
     */
    public static final String TYPE_VIEW = "ViewAction";

    private final String myType;
    private final String myTitle;
    private final Uri myWebUrl;
    private final Uri myAppUri;

    private Action(String type, String title, Uri webUrl, Uri appUri) {
        myType = type;
        myTitle = title;
        myWebUrl = webUrl;
        myAppUri = appUri;
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action(type, title, webUrl, appUri);
    }

    @Override
    public String toString() {
        return myType + " \"" + myTitle + "\" " + myWebUrl + " " + myAppUri;
    }
}
