// Stand-in for the desk clock alarm library: builds the broadcast that asks for an alarm
// instance's state change.
package com.android.deskclock.alarms;

import android.content.Context;
import android.content.Intent;

import com.android.deskclock.provider.AlarmInstance;

public final class AlarmStateManager {
    public static final String CHANGE_STATE_ACTION = "com.android.deskclock.CHANGE_STATE";
    public static final String EXTRA_INSTANCE_ID = "_id";
    public static final String EXTRA_STATE = "state";

    private AlarmStateManager() {
    }

    public static Intent createStateChangeIntent(Context context, String tag, AlarmInstance instance, int state) {
        Intent intent = new Intent(CHANGE_STATE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.addCategory(tag);
        intent.putExtra(EXTRA_INSTANCE_ID, instance.mId);
        intent.putExtra(EXTRA_STATE, state);
        return intent;
    }
}
