package yo.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rs.lib.D;
import rs.lib.controls.RsButton;
import rs.lib.controls.RsFlowContainer;
import rs.lib.event.Event;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;

import yo.app.activity.AppActivity;
import yo.app.lib.R;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsDebug;
import yo.host.model.options.OptionsSound;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.stage.landscape.Landscape;
import yo.lib.ui.forecastPanel.ForecastPanel;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private AppRun myRun;

	private static void putInfo(String json) throws Exception {
		LocationInfoCollection.geti().put(new LocationInfo(new JSONObject(json)));
	}

	@After
	public void tearDown() {
		if (myRun != null) myRun.stop();
	}

	/**
	 * First start: home is found by the server (London), whose chosen landscape gets attached,
	 * whether the place is known before the preload or only after it.
	 */
	@Test
	public void startAttachesHomeLandscape() throws Exception {
		putInfo("{id:'london',name:'London',timeZone:0,latitude:51.51,longitude:-0.13,landscape:'valley'}");
		myRun = new AppRun();
		final App app = myRun.start(null);
		myRun.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				Landscape l = app.getView().getYoStage().getLandscape();
				return "london".equals(app.getModel().getLocation().getResolvedId()) && "valley".equals(l.info.id) && l.stage != null;
			}
		});
		assertEquals(View.GONE, myRun.activity.findViewById(R.id.splash_view).getVisibility());
		assertTrue(app.getView().frameCount > 0);
		// the sound follows the option while resumed and is muted while paused
		assertEquals(OptionsSound.getVolume(), app.getSoundManager().getVolume(), 0);
		myRun.controller.pause();
		assertEquals(0, app.getSoundManager().getVolume(), 0);
	}

	/** A failed launch shows its dialog, also with a known place selected. */
	@Test
	public void launchFailureShowsItsDialog() throws Exception {
		putInfo("{id:'london',name:'London',timeZone:0,latitude:51.51,longitude:-0.13}");
		Host.geti().getModel().getLocationManager().setSelectedId("london");
		Host.geti().launchException = new RuntimeException("broken");
		Robolectric.buildActivity(AppActivity.class).setup();
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString().endsWith("cannot be launched"));
	}

	/**
	 * "Home is where I am": with the location permission granted home is the server's place
	 * nearest to the device's last known position (New Delhi); refused, it is the server's default.
	 */
	@Test
	public void homeIsWhereTheDeviceIs() throws Exception {
		assertEquals("delhi", homeWithDeviceNearDelhi(true));
	}

	@Test
	public void homeIsTheServerDefaultWithLocationPermissionDenied() throws Exception {
		assertEquals("london", homeWithDeviceNearDelhi(false));
	}

	private String homeWithDeviceNearDelhi(boolean granted) throws Exception {
		if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		android.location.Location l = new android.location.Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(28.4);
		l.setLongitude(77.3);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		myRun = new AppRun();
		final App app = myRun.start(null);
		myRun.runUntil(() -> app.getModel().getLocation().getResolvedId() != null);
		return app.getModel().getLocation().getResolvedId();
	}

	/**
	 * The launch extras select the place and the time; a weather page link with a date selects
	 * its place (through the manager) and that day.
	 */
	@Test
	public void deepLinksSelectLocationAndMoment() throws Exception {
		putInfo("{id:'delhi',name:'New Delhi',timeZone:5.5,latitude:28.61,longitude:77.21,landscape:'valley'}");
		putInfo("{id:'london',name:'London',timeZone:0,latitude:51.51,longitude:-0.13,landscape:'valley'}");
		myRun = new AppRun();
		final App app = myRun.start(new Intent().putExtra("locationId", "delhi").putExtra("time", "2030-06-15T14:30"));
		final Moment m = app.getModel().getMomentModel().moment;
		myRun.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !m.isLive();
			}
		});
		assertEquals("delhi", app.getModel().getLocation().getLocationId());
		assertEquals(TimeUtil.parseIsoDateAndTime("2030-06-15T14:30"), m.requestLocalTime());

		myRun.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://weather-site.example/weather.php?location_id=london")).putExtra("date", "2030-06-17")
			.putExtra(Intent.EXTRA_REFERRER_NAME, "com.example.browser"));
		myRun.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "london".equals(app.getModel().getLocation().getLocationId());
			}
		});
		assertEquals("london", Host.geti().getModel().getLocationManager().getSelectedId());
		Date local = m.requestLocalTime();
		assertEquals(TimeUtil.parseIsoDate("2030-06-17"), new Date(TimeUtil.getDateMs(local)));
		assertFalse(m.isLive());
		// the forecast panel selects the same day
		assertEquals(local, myRun.onGl(new Callable<Date>() {
			public Date call() {
				return ((ForecastPanel) app.getView().screen.getChildByName("ForecastPanel")).getMoment().requestLocalTime();
			}
		}));
	}

	/**
	 * The debug panel's menu button opens the actions dialog; its first item writes the stage's
	 * display tree to the log.
	 */
	@Test
	public void debugActionsDialogDumpsSpriteTree() throws Exception {
		Options.set(OptionsDebug.NODE, "panel_visible", true);
		myRun = new AppRun();
		final App app = myRun.start(null);
		myRun.onGl(new Callable<Object>() {
			public Object call() {
				RsFlowContainer panel = (RsFlowContainer) app.getView().screen.getTopHud().getChildByName("Debug Panel");
				((RsButton) panel.getChildAt(0)).onAction.dispatch(new Event("action"));
				return null;
			}
		});
		myRun.run(100);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = dialog.findViewById(R.id.debug_actions_view);
		D.log = "";
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		myRun.onGl(new Callable<Object>() {
			public Object call() {
				return null;
			}
		});
		assertTrue(D.log, D.log.contains("YoStage") && D.log.contains("RsFlowContainer \"Debug Panel\""));
	}

	/**
	 * Virtual reality shows the promo: summer and the promo weather at a fixed local 7:20 (also in a
	 * half-hour zone), all undone when it is switched off.
	 */
	@Test
	public void virtualRealityShowsPromoWeather() throws Exception {
		putInfo("{id:'delhi',name:'New Delhi',timeZone:5.5,latitude:28.61,longitude:77.21,landscape:'valley'}");
		myRun = new AppRun();
		final App app = myRun.start(new Intent().putExtra("locationId", "delhi"));
		myRun.runUntil(() -> app.getModel().getMomentModel().moment.getTimeZone() == 5.5f);
		final Callable<Boolean> promo = () -> "summer".equals(app.getModel().getMomentModel().day.getSeasonId())
			&& app.getModel().getMomentModel().weather.temperature.getValue() == 24;
		Options.set(OptionsDebug.NODE, "virtual_reality", true);
		Options.geti().apply();
		myRun.runUntil(promo);
		assertEquals("07:20", new java.text.SimpleDateFormat("HH:mm").format(app.getModel().getMomentModel().moment.requestLocalTime()));
		Options.set(OptionsDebug.NODE, "virtual_reality", false);
		Options.geti().apply();
		myRun.runUntil(() -> !promo.call());
		assertNull(TimeUtil.debugGmt);
	}
}
