// Stand-in for the desk clock alarm library: plays an alarm instance's ringtone, looping, on the
// alarm stream.
package com.android.deskclock.alarms;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.android.deskclock.provider.AlarmInstance;

public final class AlarmKlaxon {
    private static final String TAG = "AlarmKlaxon";
    private static final float IN_CALL_VOLUME = 0.125f;
    private static MediaPlayer sPlayer;

    private AlarmKlaxon() {
    }

    /** An instance without a ringtone plays nothing. */
    public static synchronized void start(Context context, AlarmInstance instance, boolean inTelephoneCall) {
        stop(context);
        Uri tone = instance.mRingtone;
        // A null ringtone plays nothing here, while the desk clock klaxon falls back to the
        // default alarm tone; this stub never vibrates either.
        if (tone == null || Uri.EMPTY.equals(tone)) return;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, tone);
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            player.setLooping(true);
            if (inTelephoneCall) player.setVolume(IN_CALL_VOLUME, IN_CALL_VOLUME);
            player.prepare();
            player.start();
            sPlayer = player;
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + tone, e);
            player.release();
        }
    }

    public static synchronized void stop(Context context) {
        if (sPlayer == null) return;
        sPlayer.stop();
        sPlayer.release();
        sPlayer = null;
    }
}
