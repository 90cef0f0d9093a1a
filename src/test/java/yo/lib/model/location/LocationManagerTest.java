/*
 * Unit tests for how LocationManager resolves the home id, how its state survives a JSON round
 * trip, and how a Location reports an id change. Resolution of ID_HOME depends on three inputs:
 * the last geo location id, the home id and the geo flag. The tests set these in turn and check
 * which one wins.
 */
package yo.lib.model.location;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;

public class LocationManagerTest {
	@Test
	public void homeResolution() {
		LocationManager man = new LocationManager();
		// first start: nothing known until the geo location is found
		assertNull(man.resolveId(Location.ID_HOME));
		// With geo location on and a geo id known, home resolves to the geo id, even after a home
		// id is set.
		man.setLastGeoLocationId("geo");
		assertEquals("geo", man.resolveId(Location.ID_HOME));
		man.setHomeId("paris");
		assertEquals("geo", man.resolveId(Location.ID_HOME));
		man.setGeoLocationEnabled(false);
		// Turning geo location off makes the stored home id win.
		assertEquals("paris", man.resolveId(Location.ID_HOME));
		man.setGeoLocationEnabled(true);
		man.setLastGeoLocationId(null);
		// With geo on but no geo id, home falls back to the home id. An id other than ID_HOME
		// resolves to itself.
		assertEquals("paris", man.resolveId(Location.ID_HOME));
		assertEquals("rome", man.resolveId("rome"));
	}

	@Test
	public void jsonRoundTrip() throws Exception {
		LocationManager a = new LocationManager();
		LocationManager b = new LocationManager();
		// The JSON goes through a string, so the state must survive as text. A fresh manager
		// writes a null home id, a null geo id, a NaN latitude, and ID_HOME as the selected id.
		b.readJson(new JSONObject(a.writeJson().toString()));
		assertNull(b.getHomeId());
		assertNull(b.getLastGeoLocationId());
		assertTrue(Double.isNaN(b.getGeoLocationInfo().latitude));
		assertEquals(Location.ID_HOME, b.getSelectedId());

		a.add("rome");
		a.add("paris");
		a.setSelectedId("paris");
		a.setHomeId("rome");
		a.setGeoLocationEnabled(false);
		a.setLastGeoLocationId("geo");
		a.getGeoLocationInfo().latitude = 41.9;
		a.getGeoLocationInfo().longitude = 12.5;
		// Every field set on a is read back into the same b, so the reading must replace b's
		// earlier state.
		b.readJson(new JSONObject(a.writeJson().toString()));
		assertEquals(a.getIds(), b.getIds());
		assertEquals("paris", b.getSelectedId());
		assertEquals("rome", b.resolveId(Location.ID_HOME));
		assertFalse(b.isGeoLocationEnabled());
		assertEquals("geo", b.getLastGeoLocationId());
		assertEquals(12.5, b.getGeoLocationInfo().longitude, 0);
	}

	/** Home and the id home resolves to are the same place, but the id itself shows. */
	@Test
	public void anotherIdOfTheSamePlaceIsAChange() throws Exception {
		// The info is registered so that "london" is a known place, the same place that ID_HOME
		// resolves to through the geo id.
		LocationInfoCollection.geti().put(new LocationInfo(new JSONObject("{id:'london',name:'London',timeZone:0,latitude:51.51,longitude:-0.13}")));
		LocationManager man = new LocationManager();
		man.setLastGeoLocationId("london");
		Location location = new Location(man);
		location.setLocationId(Location.ID_HOME);
		final int[] changes = {0};
		location.onChange.add(e -> changes[0]++);
		location.setLocationId("london");
		// Switching from ID_HOME to "london" keeps the same place but still fires exactly one
		// change.
		assertEquals(1, changes[0]);
		location.dispose();
	}
}
