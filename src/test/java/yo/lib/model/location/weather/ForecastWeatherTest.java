/*
 * Checks weather expiry and forecast queries against a fixed clock. Each test pins
 * TimeUtil.debugGmt, and one also pins the JVM default time zone. It then feeds JSON through
 * setDebugJson and reads the results back. tearDown restores both shared globals after every test,
 * so later tests see the real clock and the zone the run started with.
 */
package yo.lib.model.location.weather;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import rs.lib.time.TimeUtil;
import yo.lib.model.weather.model.Weather;

public class ForecastWeatherTest {
	/**
	 * Captured when the test instance is built, before any test changes the default zone, so
	 * tearDown can put it back.
	 */
	private final TimeZone myZone = TimeZone.getDefault();

	static Date gmt(String iso) {
		return TimeUtil.parseIsoDateAndTime(iso);
	}

	@After
	public void tearDown() {
		TimeUtil.debugGmt = null;
		TimeZone.setDefault(myZone);
	}

	/** Also west of GMT, where a wall time and an instant differ. */
	@Test
	public void currentExpiresAfterThreeHours() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		TimeUtil.debugGmt = gmt("2014-04-15T12:00:00Z");
		Metar metar = new Metar();
		assertTrue(metar.weather.isExpired());
		// 09:30 is two and a half hours before the pinned 12:00, so the reading is still fresh.
		// The next reading, at 08:59, is three hours and one minute old and counts as expired.
		metar.setDebugJson(new JSONObject("{time: '2014-04-15T09:30:00Z', temperature: 5}"));
		assertFalse(metar.weather.isExpired());
		metar.setDebugJson(new JSONObject("{time: '2014-04-15T08:59:00Z', temperature: 5}"));
		assertTrue(metar.weather.isExpired());
		assertEquals(5, metar.weather.temperature.getValue(), 0);
	}

	@Test
	public void rangeFinishAndWeatherAtTime() throws Exception {
		TimeUtil.debugGmt = gmt("2014-04-15T12:00:00Z");
		ForecastWeather f = new ForecastWeather();
		assertNull(f.getTimeRangeGmt());
		f.setDebugJson(new JSONObject("{points: [{time: '2014-04-15T00:00:00Z', temperature: 4}, {time: '2014-04-15T12:00:00Z', temperature: 16},"
			+ " {time: '2014-04-16T00:00:00Z', temperature: 8}]}"));
		assertEquals(gmt("2014-04-15T00:00:00Z"), f.getTimeRangeGmt().start);
		assertEquals(gmt("2014-04-16T00:00:00Z"), f.getTimeRangeGmt().end);
		assertNull(f.getFinishTime());
		Weather w = new Weather();
		// 03:00 lies a quarter of the way from 00:00 (4 degrees) to 12:00 (16 degrees). The
		// expected value is 4 + 0.25 * 12 = 7.
		assertTrue(f.findWeather(gmt("2014-04-15T03:00:00Z"), w));
		assertEquals(7, w.temperature.getValue(), 1e-4);
		assertTrue(f.findWeather(gmt("2014-04-16T00:00:00Z"), w));
		assertEquals(8, w.temperature.getValue(), 0);
		assertFalse(w.isExpired());
		// One second past the last point falls outside the range, while the last point itself was
		// found, so the range end is inclusive.
		assertFalse(f.findWeather(gmt("2014-04-16T00:00:01Z"), w));
		assertArrayEquals(new float[] {4, 16}, f.findTemperatureRange(gmt("2014-04-15T00:00:00Z"), gmt("2014-04-16T00:00:00Z")), 0);
		assertNull(f.findTemperatureRange(gmt("2014-04-17T00:00:00Z"), gmt("2014-04-18T00:00:00Z")));
		// With the clock moved an hour past the last point, the weather taken from the forecast
		// reports itself expired.
		TimeUtil.debugGmt = gmt("2014-04-16T01:00:00Z");
		assertTrue(w.isExpired());

		f.setDebugJson(new JSONObject("{finish: '2014-04-15T18:00:00Z', points: [{time: '2014-04-15T00:00:00Z'}]}"));
		assertEquals(gmt("2014-04-15T18:00:00Z"), f.getFinishTime());
	}
}
