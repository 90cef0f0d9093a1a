/*
 * Tests how MomentModel picks weather for a moment and how it derives night and season.
 * TimeUtil.debugGmt fixes "now". The current observation and the forecast are filled from debug
 * JSON and not from a server. The test then moves the moment, or goes live with a new "now", and
 * checks where the temperature came from. tearDown clears debugGmt, so a fake now does not stay
 * behind after a test.
 */
package yo.lib.model.location.moment;

import static org.junit.Assert.*;

import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import rs.lib.thread.ThreadController;
import rs.lib.time.TimeUtil;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;

public class MomentModelTest {
	private ThreadController myController = new ThreadController();

	static Date gmt(String iso) {
		return TimeUtil.parseIsoDateAndTime(iso);
	}

	@After
	public void tearDown() {
		TimeUtil.debugGmt = null;
		myController.dispose();
	}

	@Test
	public void weatherComesFromCurrentNearNowElseFromForecast() throws Exception {
		myController.bind();
		TimeUtil.debugGmt = gmt("2014-06-21T12:00:00Z");
		// Time zone 1 is what the moment takes over from the location, as the first assert checks.
		LocationInfoCollection.geti().put(new LocationInfo(new JSONObject("{id: 'mm', name: 'M', timeZone: 1, latitude: 51.5, longitude: 0}")));
		Location location = new Location(new LocationManager());
		location.setLocationId("mm");
		MomentModel mm = new MomentModel(location);
		assertEquals(1, mm.moment.getTimeZone(), 0);
		// The observation from 11:00 is one hour older than the faked now of 12:00, and it wins
		// over the forecast: the temperature is 10.
		location.weather.current.metar.setDebugJson(new JSONObject("{time: '2014-06-21T11:00:00Z', temperature: 10}"));
		location.weather.forecast.setDebugJson(new JSONObject("{points: [{time: '2014-06-21T06:00:00Z', temperature: 20},"
			+ " {time: '2014-06-22T06:00:00Z', temperature: 30}]}"));
		assertEquals(10, mm.weather.temperature.getValue(), 0);
		assertFalse(mm.isNight());
		assertEquals("summer", mm.day.getSeasonId());

		mm.moment.setGmt(gmt("2014-06-21T18:00:00Z"));
		mm.moment.apply();
		// At 18:00 the model uses the forecast. 18:00 is 12 of the 24 hours between the points at
		// 20 and 30, so the expected value is 25, a straight-line blend.
		assertEquals(25, mm.weather.temperature.getValue(), 1e-4);
		mm.moment.setGmt(gmt("2014-06-21T23:30:00Z"));
		mm.moment.apply();
		assertTrue(mm.isNight());
		mm.moment.setGmt(gmt("2014-06-25T12:00:00Z"));
		mm.moment.apply();
		// June 25 is past the last forecast point, so the weather counts as expired and the
		// temperature becomes NaN.
		assertTrue(mm.weather.isExpired());
		assertTrue(Float.isNaN(mm.weather.temperature.getValue()));

		// a stale observation gives way to the forecast
		mm.moment.goLive();
		// Going live at a now of 18:00 makes the 11:00 observation seven hours old. invalidateAll
		// plus apply recompute the weather, which must now come from the forecast at 25.
		TimeUtil.debugGmt = gmt("2014-06-21T18:00:00Z");
		mm.invalidateAll();
		mm.apply();
		assertEquals(25, mm.weather.temperature.getValue(), 1e-4);

		// A debug season overrides the season derived from the date, once the model is invalidated
		// and applied again.
		mm.day.setDebugSeasonId("winter");
		mm.invalidateAll();
		mm.apply();
		assertEquals("winter", mm.day.getSeasonId());
		mm.dispose();
		location.dispose();
	}
}
