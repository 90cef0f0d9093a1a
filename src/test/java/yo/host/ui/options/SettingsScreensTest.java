/*
 * Robolectric tests that drive the settings screens the way a user would and then check what
 * reached the options model. Each test builds an activity with setup() and takes its fragment from
 * the content container. It then changes preferences and pauses the activity, since pausing is
 * what writes the edits into the options. Calling Options.geti().load() afterwards shows which
 * values were actually stored. The tests also check that entries start their target activities, or
 * finish the screen with a result code. All state passes through geti() singletons, so tests that
 * set values do so before the screen is built.
 */
package yo.host.ui.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rs.lib.unit.UnitManager;

import yo.daydream.DreamSettingsActivityForApp;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsDebug;
import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsSound;
import yo.host.model.options.OptionsWeather;
import yo.lib.model.location.LocationManager;
import yo.lib.model.server.YoServer;
import yo.wallpaper.WallpaperSettingsActivityForApp;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	/**
	 * The cast is unchecked, so the caller's target type picks T, and a wrong type fails with
	 * ClassCastException at the assignment. The lookup only works for activities that attach their
	 * fragment to android.R.id.content.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T fragment(ActivityController<? extends AppCompatActivity> c) {
		return (T) c.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void settingsLoadSaveAndKeepTheFullVersionEntryWhileFree() {
		// These values are set before the activity is built, because setup() creates the fragment
		// and the fragment reads the options as it starts. A stored volume of 0.53 is then
		// expected to show as 53.
		OptionsGeneral.setImmersiveModeEnabled(true);
		// the stored fraction shows as the percent it came from
		OptionsSound.setVolume(0.53f);
		// setup() runs create, start and resume, so the fragment exists and its preferences are
		// filled by the next line.
		ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsFragment f = fragment(c);
		assertEquals(53, ((SoundPreference) f.findPreference("sound")).getValue());
		assertTrue(((CheckBoxPreference) f.findPreference("full_screen")).isChecked());
		CheckBoxPreference parallax = (CheckBoxPreference) f.findPreference("parallax_effect");
		assertTrue(parallax.isChecked());
		// Only the preference objects change here; the options model sees the new parallax and the
		// volume of 40 only after the pause below.
		parallax.setChecked(false);
		((SoundPreference) f.findPreference("sound")).setValue(40);
		// The license is still free at this point, so the full-version entry is expected to be on
		// the screen.
		assertNotNull(f.findPreference("get_full_version"));
		c.pause();
		// Reloading replaces the in-memory values with the stored ones, so the checks that follow
		// prove persistence: a volume of 40 comes back as 0.4.
		Options.geti().load();
		assertFalse(OptionsGeneral.isParallaxEnabled());
		assertEquals(0.4f, OptionsSound.getVolume(), 1e-6);
		assertTrue(Host.geti().getModel().getLicenseManager().isFree());
		// the entries open their screens
		Class<?>[] screens = {UnitsSettingsActivity.class, AboutActivity.class, WallpaperSettingsActivityForApp.class, DreamSettingsActivityForApp.class};
		// keys[i] is paired with screens[i], so the two arrays must stay in the same order and
		// have the same length.
		String[] keys = {"units", "about", "wallpaper", "dream"};
		for (int i = 0; i < keys.length; i++) {
			// A click that returns true counts as handled. getNextStartedActivity takes the intent
			// off the started queue, so each pass checks only the intent its own click produced.
			assertTrue(f.onPreferenceClick(f.findPreference(keys[i])));
			assertEquals(screens[i].getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		}

		// Only the billing path unlocks, and the entry goes on the next resume.
		Host.geti().getModel().getLicenseManager().setUnlimitedPurchased(true);
		// Purchase state changes only as resume runs again, and this is when the fragment removes
		// the full-version entry.
		c.resume();
		assertNull(f.findPreference("get_full_version"));
	}

	@Test
	public void unitSystemAndCustomUnitsReachUnitManagerAndSurviveReload() {
		UnitManager um = UnitManager.geti();
		um.selectUnitSystem("metric");
		// The manager is set to metric before the screen is built, so choosing "us" in the
		// fragment is a real change.
		ActivityController<UnitsSettingsActivity> c = Robolectric.buildActivity(UnitsSettingsActivity.class).setup();
		UnitsSettingsFragment f = fragment(c);
		// Choosing a system updates the per-unit lists at once; temperature shows "f" even though
		// UnitManager stays unchanged until the pause.
		f.onUnitSystemSelected("us");
		ListPreference temperature = (ListPreference) f.findPreference("temperature");
		assertEquals("f", temperature.getValue());
		c.pause();
		assertEquals("us", um.getUnitSystem().getId());

		// The screen is resumed again so that the next edit is made on a live fragment, as a user
		// would make it.
		c.resume();
		// Editing one unit turns the shown system into "custom".
		f.onPreferenceChange(temperature, "c");
		c.pause();
		assertEquals(UnitManager.CUSTOM, um.getUnitSystem().getId());
		// The custom system starts from the units of the system it replaced, so wind speed keeps
		// the "us" value mph while only temperature becomes "c".
		assertEquals("mph", um.getUnitSystem().getUnit("wind_speed"));

		// The manager is changed in memory only, without saving, so the load below must bring back
		// the stored custom system, with mph and c, over these edits.
		um.selectUnitSystem("metric");
		um.getUnitSystem(UnitManager.CUSTOM).setUnit("wind_speed", "kph");
		Options.geti().load();
		assertEquals(UnitManager.CUSTOM, um.getUnitSystem().getId());
		assertEquals("mph", um.getUnitSystem().getUnit("wind_speed"));
		assertEquals("c", um.getUnitSystem().getUnit("temperature"));
	}

	@Test
	public void locationsAndServerUrlSurviveReload() {
		LocationManager man = Host.geti().getModel().getLocationManager();
		man.add("2643743");
		man.setHomeId("2643743");
		OptionsWeather.setServerUrl("http://weather.test/api");
		// invalidate() pushes the options out at once, so the server script url is in YoServer
		// without a reload.
		Options.geti().invalidate();
		assertEquals("http://weather.test/api", YoServer.geti().getServerScriptUrl());

		// The location list, the home id and the url are all cleared in memory, so the asserts
		// after load() can only pass on values that were stored.
		man.clear();
		man.setHomeId(null);
		YoServer.geti().setServerScriptUrl(null);
		Options.geti().load();
		assertTrue(man.have("2643743"));
		assertEquals("2643743", man.getHomeId());
		assertEquals("http://weather.test/api", YoServer.geti().getServerScriptUrl());
	}

	@Test
	public void debugScreenEditsOptionsAndAdvancedEntriesReturnTheirCodes() {
		ActivityController<DebugSettingsActivity> c = Robolectric.buildActivity(DebugSettingsActivity.class).setup();
		OptionsFragment f = fragment(c);
		CheckBoxPreference panel = (CheckBoxPreference) f.findPreference("panel_visible");
		// The debug panel is expected to start unchecked. Checking it must not change the virtual
		// reality flag, which is asserted below.
		assertFalse(panel.isChecked());
		panel.setChecked(true);
		c.pause();
		assertTrue(OptionsDebug.isPanelVisible());
		assertFalse(OptionsDebug.isVirtualReality());

		// keys[i] must produce codes[i]; the two arrays are matched by index.
		String[] keys = {"redeem_code", "restore_privileges", "send_report", "alarm_clock"};
		int[] codes = {SettingsActivity.RESULT_REDEEM_CODE, SettingsActivity.RESULT_RESTORE_PRIVILEGES_CODE,
			SettingsActivity.RESULT_SEND_REPORT_CODE, SettingsActivity.RESULT_ALARM_CLOCK};
		for (int i = 0; i < keys.length; i++) {
			// A new AdvancedActivity is built on each pass because every click finishes the
			// activity, as the isFinishing() check confirms.
			ActivityController<AdvancedActivity> a = Robolectric.buildActivity(AdvancedActivity.class).setup();
			OptionsFragment af = fragment(a);
			// performClick receives a null preference screen, so handling these entries has to
			// work without one.
			af.findPreference(keys[i]).performClick(null);
			assertEquals(codes[i], shadowOf(a.get()).getResultCode());
			assertTrue(a.get().isFinishing());
		}
	}
}
