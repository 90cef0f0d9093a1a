// Stand-in for the desk clock alarm library: a service that records the telephone call state
// each time it is started; the state is idle until then.
package com.android.deskclock.alarms;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;

public class AlarmService extends Service {
    private static volatile int sCallState = TelephonyManager.CALL_STATE_IDLE;

    public static int getCallState() {
        return sCallState;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            sCallState = tm == null ? TelephonyManager.CALL_STATE_IDLE : tm.getCallState();
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE the state cannot be read.
            sCallState = TelephonyManager.CALL_STATE_IDLE;
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
