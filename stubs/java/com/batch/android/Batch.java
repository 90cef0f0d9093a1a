// Stand-in for the Batch billing/offers library: it only logs and never unlocks anything.
package com.batch.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

public final class Batch {
    static final String TAG = "Batch";

    private Batch() {
    }

    public static void onStart(Activity activity) {
        Log.d(TAG, "onStart " + activity);
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity);
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    /** No offer ever reaches the listeners set here. */
    public static final class Unlock {
        private Unlock() {
        }

        public static void setUnlockListener(BatchUnlockListener listener) {
        }

        public static void setURLListener(BatchURLListener listener) {
        }

        /** No code is known here: every code fails as invalid. */
        public static void redeemCode(String code, BatchCodeListener listener) {
            Log.d(TAG, "redeemCode " + code);
            listener.onRedeemCodeFailed(code, FailReason.INVALID_CODE, new CodeErrorInfo());
        }

        /** Nothing was ever bought here: the restore finds no features. */
        public static void restore(BatchRestoreListener listener) {
            Log.d(TAG, "restore");
            listener.onRestoreSucceed(new ArrayList<Feature>());
        }
    }
}
