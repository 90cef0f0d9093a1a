package yo.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import yo.app.activity.AppActivity;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsWeather;
import yo.server.stub.WeatherServerStub;

/**
 * Runs the app as Robolectric runs AppActivity: the server stand-in on a free loopback port with
 * the test data, the app's server setting pointing at it, the activity set up, and the main looper
 * idled while the GL host draws on its own thread.
 */
public class AppRun {
	public final WeatherServerStub server;
	public ActivityController<AppActivity> controller;
	public AppActivity activity;
	public App app;

	public AppRun() throws IOException {
		server = WeatherServerStub.start(0, new File("src/test/resources/server"));
		OptionsWeather.setServerUrl(server.getScriptUrl());
		Options.geti().apply();
	}

	/**
	 * Sets AppActivity up and runs until the app has started.
	 */
	public App start(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
		activity = controller.get();
		app = activity.getApp();
		// the user refuses the location permission unless the test granted it
		ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
		if (r != null) shadowOf(activity).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
			new String[] {Manifest.permission.ACCESS_FINE_LOCATION}).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED}));
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !app.isPreloading();
			}
		});
		run(100);
		return app;
	}

	public void run(long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs c on the GL thread, the main looper idling meanwhile.
	 */
	@SuppressWarnings("unchecked")
	public <T> T onGl(final Callable<T> c) throws Exception {
		final Object[] result = new Object[3];
		app.glThreadController.queueEvent(new Runnable() {
			public void run() {
				try {
					result[0] = c.call();
				}
				catch (Exception e) {
					result[1] = e;
				}
				result[2] = true;
			}
		});
		for (long end = System.currentTimeMillis() + 20000; result[2] == null; run(10)) {
			assertTrue("GL thread timeout\n" + rs.lib.D.log, System.currentTimeMillis() < end);
		}
		if (result[1] != null) throw (Exception) result[1];
		return (T) result[0];
	}

	public void runUntil(Callable<Boolean> c) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !onGl(c); run(50)) {
			assertTrue("timeout", System.currentTimeMillis() < end);
		}
	}

	public void stop() {
		if (controller != null) controller.pause().stop().destroy();
		server.stop();
	}
}
