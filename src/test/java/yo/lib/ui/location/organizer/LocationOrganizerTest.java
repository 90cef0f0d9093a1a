/*
 * Runs the location organizer activity under Robolectric against a local weather server stub and
 * checks the intent it returns. open builds the launch intent as its comment describes. find walks
 * the view tree depth first for the first view of a class. longTapAndChoose opens an item's
 * dialog, presses a button and idles the main looper so the resulting work completes. Each test
 * starts a fresh server and stops it afterwards, and London is registered in the location
 * collection before any activity opens.
 */
package yo.lib.ui.location.organizer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.geo.GeoLocationInfo;
import yo.lib.ui.location.LocationGlobalContext;
import yo.server.stub.WeatherServerStub;

@RunWith(RobolectricTestRunner.class)
public class LocationOrganizerTest {
	private WeatherServerStub myServer;

	@Before
	public void setUp() throws Exception {
		// The stub serves files from the directory that holds server/locations.json.
		myServer = WeatherServerStub.start(0, new File(getClass().getResource("/server/locations.json").toURI()).getParentFile());
		LocationInfoCollection.geti().put(new LocationInfo(new JSONObject("{id: 'london', name: 'London', timeZone: 0, latitude: 51.51, longitude: -0.13}")));
	}

	@After
	public void tearDown() {
		myServer.stop();
	}

	/**
	 * As AppActivity.openLocationOrganizer puts them: London listed, selected and found as home.
	 */
	private LocationOrganizerActivity open(Class<? extends LocationOrganizerActivity> c) {
		Intent in = new Intent().putExtra("serverScriptUrl", myServer.getScriptUrl()).putExtra("globalLocationContext", new LocationGlobalContext())
			.putExtra("geoLocationInfo", new GeoLocationInfo()).putExtra("selectOnChoice", true).putExtra("selectedId", "london")
			.putStringArrayListExtra("yo.app.ids", new ArrayList<String>(Arrays.asList("london"))).putExtra("geoLocationEnabled", true)
			.putExtra("geoLocationId", "london");
		// setup drives the activity through its creation and resume before it is returned.
		return Robolectric.buildActivity(c, in).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return (T) v;
		// Only ViewGroups are searched further; null comes back when no view in the subtree
		// matches.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), c);
			if (found != null) return found;
		}
		return null;
	}

	private static void longTapAndChoose(ListView list, int position, int button) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Idling the main looper runs what the button click posted before the test reads the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backReturnsTheGeoFlagAndChangesOnly() {
		LocationOrganizerActivity a = open(TestLocationOrganizerActivity.class);
		assertEquals("Home: London (london)", find(a.findViewById(android.R.id.content), ListView.class).getAdapter().getItem(0));
		a.onBackPressed();
		Intent result = shadowOf(a).getResultIntent();
		assertTrue(result.getBooleanExtra("geoLocationEnabled", false));
		// Backing out with nothing changed returns only the geo flag, with no ids and no geo info.
		assertNull(result.getStringArrayListExtra("ids"));
		assertNull(result.getSerializableExtra("geoLocationInfo"));
		// a changed geo flag comes back as a change
		a = open(TestLocationOrganizerActivity.class);
		// Unchecking the geo box counts as a change, so the ids list comes back as well.
		find(a.findViewById(android.R.id.content), CheckBox.class).setChecked(false);
		a.onBackPressed();
		result = shadowOf(a).getResultIntent();
		assertFalse(result.getBooleanExtra("geoLocationEnabled", true));
		assertEquals(Arrays.asList("london"), result.getStringArrayListExtra("ids"));
	}

	@Test
	public void searchAddRemoveHomeAndChoice() throws Exception {
		LocationOrganizerActivity a = open(LocationOrganizerActivity.class);
		View root = a.findViewById(android.R.id.content);
		ListView list = find(root, ListView.class);
		find(root, EditText.class).setText("delhi");
		find(root, Button.class).performClick();
		// Polls for up to ten seconds, idling the main looper every 20 ms, until the search answer
		// dialog appears.
		for (long end = System.currentTimeMillis() + 10000; ShadowAlertDialog.getLatestDialog() == null; Thread.sleep(20)) {
			assertTrue("no search answer", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		// Picking the first search result adds New Delhi as the third list entry.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("New Delhi", list.getAdapter().getItem(2));
		// A long tap and the positive button make New Delhi home, which unchecks the geo box. The
		// negative button on entry 1 then removes it, leaving two entries.
		longTapAndChoose(list, 2, AlertDialog.BUTTON_POSITIVE);
		assertFalse(find(root, CheckBox.class).isChecked());
		assertEquals("Home: New Delhi", list.getAdapter().getItem(0));
		longTapAndChoose(list, 1, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, list.getAdapter().getCount());
		// Tapping an entry finishes the activity. The result carries delhi as the ids, selected id
		// and home id, with the geo flag off and geo info present.
		list.performItemClick(null, 1, 0);
		assertTrue(a.isFinishing());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Arrays.asList("delhi"), result.getStringArrayListExtra("ids"));
		assertEquals("delhi", result.getStringExtra("selectedId"));
		assertEquals("delhi", result.getStringExtra("homeId"));
		assertFalse(result.getBooleanExtra("geoLocationEnabled", true));
		assertNotNull(result.getSerializableExtra("geoLocationInfo"));
		// AppActivity takes only ids the collection knows
		assertEquals(5.5f, LocationInfoCollection.geti().get("delhi").getTimeZone(), 0);
	}
}
