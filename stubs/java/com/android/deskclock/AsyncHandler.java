// Stand-in for the desk clock alarm library: runs posted work on one background thread.
package com.android.deskclock;

import android.os.Handler;
import android.os.HandlerThread;

public final class AsyncHandler {
    private static Handler sHandler;

    private AsyncHandler() {
    }

    public static synchronized void post(Runnable r) {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("AsyncHandler");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        sHandler.post(r);
    }
}
