/*
 * Shows the alarm list fragment and rings an alarm when the activity gets an alarm-triggered
 * intent, either at creation or through onNewIntent. handleIntent posts onAlarm to AsyncHandler.
 * onAlarm loads the AlarmInstance named by the "_id" extra, loops its ringtone on the alarm stream
 * and shows a dialog that cannot be cancelled. Each button of that dialog releases the player and
 * broadcasts a state-change intent built by AlarmStateManager. Between onStart and onStop, window
 * flags and a full wake lock keep the screen on over the lock screen. The single player field is
 * released on a new alarm, on either button and in onDestroy.
 */
package yo.host.ui.alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.deskclock.AlarmClockFragment;
import com.android.deskclock.AsyncHandler;
import com.android.deskclock.LogUtils;
import com.android.deskclock.alarms.AlarmStateManager;
import com.android.deskclock.provider.AlarmInstance;

import java.util.Calendar;

import yo.app.lib.R;

public class AlarmListActivity extends ActionBarActivity implements View.OnClickListener {

    private static final String LOG_TAG = "MyDeskClock";
    public static final String ALARM_DISMISS_ACTION = "com.android.deskclock.ALARM_DISMISS";
    public static final String ALARM_SNOOZE_ACTION = "com.android.deskclock.ALARM_SNOOZE";
    private final Handler mHandler = new Handler();
    private AlarmClockFragment mAlarmClockFragment;
    private boolean mAlarmHandled;
    private AlarmInstance mAlarmInstance;
    /**
     * One player at a time; onAlarm releases the old one before it creates a new one.
     */
    MediaPlayer myAlarmTonePlayer;
    private PowerManager.WakeLock myWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarms_list);
        mAlarmClockFragment = new AlarmClockFragment();
        // commitAllowingStateLoss keeps the commit from throwing if the state has already been
        // saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, mAlarmClockFragment).commitAllowingStateLoss();

        // Handles the launching intent; onNewIntent handles any later ones.
        handleIntent(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.v("activity::onStart");
        // Paired with releaseWakeLock in onStop, so the screen is kept on only while the activity
        // is visible.
        aquireWakeLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.v("activity::onResume");
    }

    @Override
    protected void onStop() {
        LogUtils.v("activity::onStop");
        releaseWakeLock();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAlarmInstance != null) {
        }
        if (myAlarmTonePlayer != null) myAlarmTonePlayer.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent, not the launching one.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            // The action is matched case-insensitively. Any other intent just shows the list. The
            // extras are read before posting, so the runnable keeps that bundle.
            if("com.trigg.alarmclock.ACTION_ALARM_TRIGGERED".equalsIgnoreCase(intent.getAction())) {
                AsyncHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAlarm(extras);
                    }
                });
            }
        }
    }

    final void onAlarm(final Bundle extras) {
        // getLong returns 0 when "_id" is absent. When no instance is found, the failure is only
        // logged and nothing rings.
        final long instanceId = extras.getLong("_id");
        LogUtils.v("activity:onAlarm: instanceId=%d", instanceId);
        AlarmInstance instance = AlarmInstance.getInstance(getContentResolver(), instanceId);
        if(instance == null) {
            LogUtils.e("activity:onAlarm: instance null!!!");
        }else {

            String tone = instance.mRingtone.toString();
            final String label = instance.mLabel;
            // A tone still ringing for an earlier alarm is released first.
            if (myAlarmTonePlayer != null) myAlarmTonePlayer.release();
            myAlarmTonePlayer = new MediaPlayer();
            if(tone != null && !tone.equals("")) {
                // Any failure while setting up the player is printed and swallowed, so the dialog
                // is still shown without sound.
                try
                {
                    Uri alert = Uri.parse(tone);
                    if(alert != null) {
                        myAlarmTonePlayer.setDataSource(this, alert);
                        myAlarmTonePlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                        myAlarmTonePlayer.setLooping(true);
                        myAlarmTonePlayer.prepare();
                        myAlarmTonePlayer.start();
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }

            // The tags and state numbers are passed through unchanged. Both intents are built up
            // front so the button handlers only need to broadcast them.
            final Intent snoozeIntent = AlarmStateManager
                    .createStateChangeIntent(getApplicationContext(), "SNOOZE_TAG", instance,
                            4);
            final Intent dismissIntent = AlarmStateManager
                    .createStateChangeIntent(
                    getApplicationContext(), "DISMISS_TAG", instance,
                    7);


            AlertDialog.Builder builder = new AlertDialog.Builder(AlarmListActivity.this);
            // The dialog cannot be cancelled, so the tone stops only when the user picks a button,
            // which also releases the player.
            builder.setCancelable(false);
            // The message is the label followed by the current hour and minute, for example "Wake:
            // 07:05".
            String text = label + ": " + DateFormat.format("kk:mm", Calendar.getInstance());
            builder.setMessage(text);
            // Dismiss leaves the activity open, while Snooze also finishes it. In both, the tone
            // stops before the broadcast goes out.
            builder.setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    myAlarmTonePlayer.release();
                    dialog.dismiss();
                    sendBroadcast(dismissIntent);
                }
            });

            builder.setNegativeButton("Snooze", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    myAlarmTonePlayer.release();
                    dialog.dismiss();
                    sendBroadcast(snoozeIntent);
                    finish();
                }
            });


            builder.create().show();
        }
    }

    /**
     * The flags let the window show over the keyguard and turn the screen on. The wake lock object
     * is created only once and then reused; it is held until releaseWakeLock.
     */
    private void aquireWakeLock() {
        Window window = getWindow();
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);

        if(myWakeLock == null) {
            myWakeLock = powerManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    getClass().getSimpleName());
        }
        // onStart can run many times, and a wake lock counts references by default, so the isHeld
        // check keeps it to a single acquire that one release undoes.
        if (!myWakeLock.isHeld()) myWakeLock.acquire();

    }

    /**
     * Releases the wake lock and clears each flag that aquireWakeLock added.
     */
    private void releaseWakeLock() {
        // The lock is released only when it exists and is held, so calling this twice does no
        // harm.
        if (myWakeLock != null && myWakeLock.isHeld()) myWakeLock.release();
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
    }

    @Override
    public void onClick(View v) {
    }
}
