/*
 * Drives AppActivity under Robolectric through AppRun and its test server, then triggers one job
 * per test and checks its effect on the model, dialogs, started intents, stored files,
 * notifications or rendered frames. Jobs include menu entries, results from other screens,
 * permission answers, intents, sensor events and key events. The usual round trip pairs the menu
 * and answer helpers. menu taps the GL view at the Menu button and picks a dialog item, returning
 * the request; answer delivers the result while the activity is paused. Display objects are only
 * read on the GL thread through onGl. Every wait polls with a time limit.
 */
package yo.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.deskclock.alarms.AlarmStateManager;
import com.android.deskclock.provider.AlarmInstance;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.time.TimeUtil;

import yo.app.AppRun;
import yo.app.lib.R;
import yo.host.Host;
import yo.host.model.HostModel;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsNotification;
import yo.host.model.options.OptionsWeather;
import yo.host.ui.alarm.AlarmListActivity;
import yo.host.ui.options.SettingsActivity;
import yo.host.view.LandscapeOrganizerActivity;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.ui.forecastPanel.ForecastPanel;
import yo.lib.ui.location.organizer.LocationOrganizerActivity;

@RunWith(RobolectricTestRunner.class)
public class AppActivityJobsTest {
	/**
	 * Stays null in tests that never call start, so tearDown skips stop.
	 */
	private AppRun myRun;
	private AppActivity a;

	@After
	public void tearDown() {
		if (myRun != null) myRun.stop();
	}

	/**
	 * Starts with no launch extras, so the app opens on its default place.
	 */
	private void start() throws Exception {
		myRun = new AppRun();
		myRun.start(null);
		a = myRun.activity;
	}

	/**
	 * Stays non-null after dismissal and can point at an older dialog, so callers also check
	 * isShowing or compare it with a previous one.
	 */
	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(AlertDialog d, int button) throws Exception {
		d.getButton(button).performClick();
		// Gives the main looper time to run work the click posted before the test asserts.
		myRun.run(50);
	}

	/** Taps the screen's Menu button and picks an entry; returns the screen it opened for a result, if any. */
	private Intent menu(int item) throws Exception {
		// The display tree belongs to the GL thread, so the button's centre is found there.
		// localToGlobal turns it into view pixels, which a touch event can use directly.
		Point p = myRun.onGl(() -> {
			DisplayObject b = ((DisplayObjectContainer) a.getApp().getView().screen.getTopHud().getChildAt(1)).getChildByName("menu");
			return b.localToGlobal(b.getWidth() / 2, b.getHeight() / 2);
		});
		View v = a.getApp().getView().glView;
		// A DOWN then an UP at one point makes a tap. The tap is handled through the GL thread,
		// which is why the dialog is awaited.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
		myRun.runUntil(() -> dialog() != null && dialog().isShowing());
		shadowOf(dialog()).clickOnItem(item);
		// Null when the chosen item started nothing for a result. Share (item 3), for example,
		// asks for a permission instead.
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		return r == null ? null : r.intent;
	}

	/** The native screen answers while the activity is paused, as on a device. */
	private void answer(Intent request, int resultCode, Intent data) throws Exception {
		// On a device, onActivityResult arrives before onResume, so the result is delivered
		// between pause and resume.
		myRun.controller.pause();
		shadowOf(a).receiveResult(request, resultCode, data);
		myRun.controller.resume();
		myRun.run(50);
	}

	@Test
	public void organizersRoundTripsAndOpenPicture() throws Exception {
		// Delhi is registered before the app starts, so the organizer's answer below names a known
		// place.
		LocationInfoCollection.geti().put(new LocationInfo(new JSONObject("{id:'delhi',name:'New Delhi',timeZone:5.5,latitude:28.61,longitude:77.21}")));
		start();
		final LocationManager man = Host.geti().getModel().getLocationManager();
		Intent req = menu(0);
		assertEquals(LocationOrganizerActivity.class.getName(), req.getComponent().getClassName());
		assertNotNull(req.getStringExtra("serverScriptUrl"));
		// geoLocationInfo is returned unchanged from the request.
		answer(req, Activity.RESULT_OK, new Intent().putStringArrayListExtra("ids", new ArrayList<String>(Arrays.asList("london", "delhi")))
			.putExtra("homeId", "delhi").putExtra("selectedId", "delhi").putExtra("geoLocationEnabled", false)
			.putExtra("geoLocationInfo", req.getSerializableExtra("geoLocationInfo")));
		assertEquals(Arrays.asList("london", "delhi"), man.getIds());
		assertEquals("delhi", man.getHomeId());
		assertEquals("delhi", man.getSelectedId());
		assertFalse(man.isGeoLocationEnabled());
		// The model follows the manager's selection asynchronously, hence the wait.
		myRun.runUntil(() -> "delhi".equals(a.getModel().getLocation().getLocationId()));

		req = menu(1);
		assertEquals(LandscapeOrganizerActivity.class.getName(), req.getComponent().getClassName());
		assertTrue(req.getStringArrayListExtra("ids").contains("valley"));
		answer(req, Activity.RESULT_OK, new Intent().putExtra("selectedId", "valley"));
		myRun.runUntil(() -> "valley".equals(a.getApp().getView().getYoStage().getLandscape().info.id));
		final LocationInfo delhi = LocationInfoCollection.geti().get("delhi");
		assertEquals("valley", delhi.getLandscape());

		// "#open": a picture from the chooser becomes the location's landscape; a replaced picture is deleted
		File first = null;
		// Two rounds: the second picture replaces the first, whose file must then be deleted.
		// Different colours keep the centre-pixel check from passing on the old frame.
		for (int i = 0; i < 2; i++) {
			a.openLandscapeOrganizer();
			// Answering the organizer with "#open" makes the activity start an image pick.
			answer(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("selectedId", "#open"));
			ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
			assertEquals("image/*", pick.intent.getType());
			Uri uri = Uri.parse("content://gallery/" + i);
			final int colour = i == 0 ? Color.RED : Color.MAGENTA;
			Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
			picture.eraseColor(colour);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			picture.compress(Bitmap.CompressFormat.PNG, 100, png);
			// The resolver returns these PNG bytes for the content URI.
			shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
			final String old = delhi.getLandscape();
			answer(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
			myRun.runUntil(() -> !old.equals(delhi.getLandscape()));
			String id = delhi.getLandscape();
			assertTrue(id, id.startsWith(HostModel.PICTURE_PREFIX));
			// The landscape id after the prefix names a file in the app's files directory. The
			// file must be a byte-identical copy of the picked PNG.
			File file = new File(a.getFilesDir(), id.substring(HostModel.PICTURE_PREFIX.length()));
			assertArrayEquals(png.toByteArray(), Files.readAllBytes(file.toPath()));
			// the stage shows the picture
			myRun.runUntil(() -> {
				Bitmap f = a.getApp().getView().getRenderer().getLastFrame();
				return f != null && f.getPixel(f.getWidth() / 2, f.getHeight() / 2) == colour;
			});
			if (first == null) first = file;
		}
		assertFalse(first.exists());
	}

	/** With no stored server URL, Locations opens with the app's default one. */
	@Test
	public void locationsOpenWithTheDefaultServerUrl() throws Exception {
		start();
		// Cleared after start, then applied, so the menu reads the missing URL.
		OptionsWeather.setServerUrl(null);
		Options.geti().apply();
		assertEquals(a.getString(R.string.weather_server_url), menu(0).getStringExtra("serverScriptUrl"));
	}

	/**
	 * Opens Settings (menu item 2) and answers with the given code and no data. Returns the next
	 * plain activity the job started, or null.
	 */
	private Intent options(int resultCode) throws Exception {
		Intent req = menu(2);
		assertEquals(SettingsActivity.class.getName(), req.getComponent().getClassName());
		answer(req, resultCode, null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void settingsResultCodesReachTheirJobs() throws Exception {
		start();
		// RESULT_GET_FULL_VERSION opens the app's market page.
		assertEquals("market://details?id=yo.app", options(SettingsActivity.RESULT_GET_FULL_VERSION).getDataString());

		// the billing stand-in knows no code: the redeem ends in "Unexpected code" and the app stays free
		options(SettingsActivity.RESULT_REDEEM_CODE);
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.redeem_code_input)).setText("ANY-CODE");
		// The positive button submits the entered code.
		click(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Unexpected code", shadowOf(dialog()).getMessage());
		assertTrue(Host.geti().getModel().getLicenseManager().isFree());

		options(SettingsActivity.RESULT_RESTORE_PRIVILEGES_CODE);
		// Restoring privileges first asks for GET_ACCOUNTS. The test calls
		// onRequestPermissionsResult itself, as the system would.
		assertEquals(AppActivity.PRC_GET_ACCOUNTS, shadowOf(a).getLastRequestedPermission().requestCode);
		a.onRequestPermissionsResult(AppActivity.PRC_GET_ACCOUNTS, new String[] {Manifest.permission.GET_ACCOUNTS}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals("No purchases found.", shadowOf(dialog()).getMessage());
		assertTrue(Host.geti().getModel().getLicenseManager().isFree());

		// The report job opens a chooser wrapping an email intent.
		Intent report = options(SettingsActivity.RESULT_SEND_REPORT_CODE);
		assertEquals(Intent.ACTION_CHOOSER, report.getAction());
		Intent mail = report.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("log..."));

		assertEquals(AlarmListActivity.class.getName(), options(SettingsActivity.RESULT_ALARM_CLOCK).getComponent().getClassName());
	}

	/** A stored alarm "Wake up" at 7:00 with the tone, if any, and the intent that triggers it. */
	private static Intent alarm(Uri tone) {
		// Only the hour is set, with no minute. The returned intent carries the new row's id,
		// parsed from the last segment of the inserted URI.
		ContentValues v = new ContentValues();
		v.put(AlarmInstance.HOUR, 7);
		v.put(AlarmInstance.LABEL, "Wake up");
		if (tone != null) v.put(AlarmInstance.RINGTONE, tone.toString());
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(AlarmInstance.CONTENT_URI, v);
		return new Intent("com.trigg.alarmclock.ACTION_ALARM_TRIGGERED").putExtra("_id", Long.parseLong(uri.getLastPathSegment()));
	}

	/** The next alarm dialog shown after the previous one, or after none. */
	private static AlertDialog alarmDialog(AlertDialog previous) throws InterruptedException {
		// Sleeps for up to 5 s without idling the looper. Passing the previous dialog skips one
		// still reported as the latest.
		for (long end = System.currentTimeMillis() + 5000;; Thread.sleep(20)) {
			AlertDialog d = dialog();
			if (d != null && d != previous && d.isShowing()) return d;
			assertTrue("no alarm dialog", System.currentTimeMillis() < end);
		}
	}

	/**
	 * Waits up to 5 s for the click to dismiss the dialog.
	 */
	private static void press(AlertDialog d, int button) throws InterruptedException {
		d.getButton(button).performClick();
		for (long end = System.currentTimeMillis() + 5000; d.isShowing(); Thread.sleep(20)) {
			assertTrue("the dialog stays", System.currentTimeMillis() < end);
		}
	}

	/**
	 * The alarm list rings the alarm's tone: a new alarm silences the one before, and a button
	 * releases the tone.
	 */
	@Test
	public void alarmListToneEndsOnANewAlarmAndOnAButton() throws Exception {
		// Shadows are collected in creation order, so index 0 is the first alarm's player and
		// index 1 the second's.
		final List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		// Gives the tone URI a 1000 ms duration and no preparation delay, so the shadow player can
		// prepare and start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<AlarmListActivity> c = Robolectric.buildActivity(AlarmListActivity.class, alarm(tone)).setup();
		AlertDialog first = alarmDialog(null);
		c.newIntent(alarm(tone));
		AlertDialog second = alarmDialog(first);
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
		assertNotEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		press(second, DialogInterface.BUTTON_POSITIVE);
		// END means the player was released.
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
		c.pause().stop().destroy();
	}

	@Test
	public void alarmDialogAndStatusBarTemperature() throws Exception {
		// Enabled before start, so the app sets up the notification during launch.
		OptionsNotification.setTemperatureEnabled(true);
		start();
		myRun.controller.newIntent(alarm(null));
		for (long end = System.currentTimeMillis() + 5000; dialog() == null || !dialog().isShowing(); myRun.run(20)) {
			assertTrue("no alarm dialog", System.currentTimeMillis() < end);
		}
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Wake up: "));
		// the dialog's buttons run on the alarm's background thread
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		// The negative button snoozes the alarm, and the activity then finishes.
		for (long end = System.currentTimeMillis() + 5000; !a.isFinishing(); myRun.run(20)) {
			assertTrue("snooze didn't finish", System.currentTimeMillis() < end);
		}
		Intent snooze = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(AlarmStateManager.CHANGE_STATE_ACTION, snooze.getAction());
		assertEquals(4, snooze.getIntExtra(AlarmStateManager.EXTRA_STATE, 0));

		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		for (long end = System.currentTimeMillis() + 10000;; myRun.run(50)) {
			// Polls notification 30 for up to 10 s, idling the looper, until its title ends with
			// London.
			Notification n = shadowOf(nm).getNotification(30);
			CharSequence title = n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE);
			if (title != null && title.toString().endsWith("London")) break;
			assertTrue("no temperature notification", System.currentTimeMillis() < end);
		}
		// 11 °C in the sample's London weather, wind 4 m/s
		Notification n = shadowOf(nm).getNotification(30);
		// The icon is the drawable named "t" plus the temperature: 11 gives t11.
		assertEquals(a.getResources().getIdentifier("t11", "drawable", a.getPackageName()), n.icon);
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Wind: 4 m/s"));
	}

	@Test
	public void shareWithStoragePermissionDeniedThenGranted() throws Exception {
		start();
		menu(3);
		// Share asks for storage permission instead of starting a screen.
		assertEquals(AppActivity.PRC_ATOMIC_STORAGE_FOR_SHARING_PERMISSION, shadowOf(a).getLastRequestedPermission().requestCode);
		// an interrupted request answers with empty arrays: denied
		a.onRequestPermissionsResult(AppActivity.PRC_ATOMIC_STORAGE_FOR_SHARING_PERMISSION, new String[0], new int[0]);
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("permission"));
		a.onRequestPermissionsResult(AppActivity.PRC_ATOMIC_STORAGE_FOR_SHARING_PERMISSION, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("permission"));
		// Cleared so that the next read sees only what the retry starts.
		shadowOf(a).clearNextStartedActivities();

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowContentResolver cr = shadowOf(a.getContentResolver());
		// the first picture Robolectric's media store takes
		Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Captures the bytes the app writes to that media URI.
		cr.registerOutputStream(uri, png);
		// Retry in the warning shares once the permission is there
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
		byte[] b = png.toByteArray();
		// The second byte of every PNG signature is 'P'.
		assertEquals('P', b[1]);
		// The shared picture is as wide as the GL view.
		assertEquals(a.getApp().getView().glView.getWidth(), BitmapFactory.decodeByteArray(b, 0, b.length).getWidth());
	}

	@Test
	public void sdCardAlertShownInFreeEditionEvenWithFreeInstalled() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Marks the app as installed on external storage, which triggers the warning even with the
		// free package present.
		shadowOf(pm).getInternalMutablePackageInfo("yo.app").applicationInfo.flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
		PackageInfo free = new PackageInfo();
		free.packageName = "yo.app.free";
		shadowOf(pm).installPackage(free);
		start();
		AlertDialog d = dialog();
		// The first seven characters are exactly "WARNING".
		assertEquals("WARNING", shadowOf(d).getMessage().toString().substring(0, 7));
		((CheckBox) d.findViewById(R.id.alert_checkbox)).setChecked(false);
		click(d, DialogInterface.BUTTON_POSITIVE);
		assertFalse(OptionsGeneral.isShowExternalStorageAlert());
	}

	/** Stopped and started again, the activity indexes its page again. */
	@Test
	public void appIndexStartsAgainAfterStop() throws Exception {
		start();
		// Waits for the first AppIndex entry, then clears the log, so only what the restart logs
		// is checked.
		myRun.runUntil(() -> !ShadowLog.getLogsForTag("AppIndex").isEmpty());
		myRun.controller.pause().stop();
		ShadowLog.clear();
		myRun.controller.restart().start().resume();
		List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("AppIndex");
		assertTrue(l.toString(), !l.isEmpty() && l.get(0).msg.startsWith("start ViewAction \"Weather London\""));
	}

	/** A tilt moves the town's far tower while Settings > Parallax effect is on; off, it rests. */
	@Test
	public void parallaxFollowsTiltAndOption() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Added before start, so the app finds the sensor when it registers its listeners.
		Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		shadowOf(sm).addSensor(rotation);
		start();
		// Called through onGl each time, so the tower is read on the GL thread.
		Callable<Float> towerX = () -> ((DisplayObjectContainer) a.getApp().getView().getYoStage().getLandscape().getLand().getContentDob()
			.getChildByName("landSeasonBook")).getChildByName("tv_tower").getX();
		float rest = myRun.onGl(towerX);
		SensorEvent tilt = SensorEventBuilder.newBuilder().setSensor(rotation).setValues(new float[] {0, 0.3f, 0}).build();
		shadowOf(sm).sendSensorEventToListeners(tilt);
		// The tilt reaches the tower asynchronously, so the test waits for any change.
		myRun.runUntil(() -> towerX.call() != rest);
		OptionsGeneral.setParallaxEnabled(false);
		Options.geti().apply();
		shadowOf(sm).sendSensorEventToListeners(tilt);
		// Checked right away: with parallax off, the same tilt leaves the tower at rest.
		assertEquals(rest, myRun.onGl(towerX), 0);
	}

	/** TV: down focuses the location button, Menu, then the forecast, where right selects the next day; up and centre open the menu, then the organizer. */
	@Test
	@Config(qualifiers = "w960dp-h540dp-television")
	public void tvRemoteMovesFocusPressesAndChangesDay() throws Exception {
		start();
		Callable<Date> day = () -> ((ForecastPanel) a.getApp().getView().screen.getChildByName("ForecastPanel")).getMoment().requestLocalTime();
		Date today = myRun.onGl(day);
		// Three downs go through the location button and Menu to the forecast.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, TimeUtil.getDayDelta(myRun.onGl(day), today));
		// Up returns focus to Menu, where centre opens the menu dialog.
		key(KeyEvent.KEYCODE_DPAD_UP);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		myRun.runUntil(() -> dialog() != null && dialog().isShowing());
		dialog().dismiss();
		// A second up reaches the location button, and centre opens the organizer.
		key(KeyEvent.KEYCODE_DPAD_UP);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		myRun.run(50);
		assertEquals(LocationOrganizerActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/**
	 * Sends only ACTION_DOWN, with no matching ACTION_UP.
	 */
	private void key(int code) {
		a.getApp().getView().glView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}
}
