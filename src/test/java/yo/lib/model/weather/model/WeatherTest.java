/*
 * Checks how Weather.readJson derives visibility from clouds, precipitation and mist, and how
 * interpolate blends two readings. read builds a fresh Weather for each JSON string, so the cases
 * share no state.
 */
package yo.lib.model.weather.model;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;

public class WeatherTest {
	private static Weather read(String json) throws Exception {
		Weather w = new Weather();
		w.readJson(new JSONObject(json));
		return w;
	}

	@Test
	public void visibilityRules() throws Exception {
		assertEquals(7000, read("{clouds: 'overcast', visibility: 7000}").visibility.getDistance(), 0);
		// With mostlyCloudy the given 9000 comes back halved to 4500, while overcast keeps 7000 as
		// given. Fog or heavy snow override the figure, and a report error leaves visibility
		// unlimited.
		assertEquals(4500, read("{clouds: 'mostlyCloudy', visibility: 9000}").visibility.getDistance(), 0);
		assertEquals(1000, read("{clouds: 'overcast', precipitation: 'snow', intensity: 'heavy', mist: 'fog'}").visibility.getDistance(), 0);
		assertEquals(500, read("{clouds: 'overcast', mist: 'fog'}").visibility.getDistance(), 0);
		assertEquals(8000, read("{clouds: 'overcast'}").visibility.getDistance(), 0);
		assertTrue(read("{clouds: 'fair'}").visibility.isUnlimited());
		assertTrue(read("{clouds: 'overcast', error: 'no report'}").visibility.isUnlimited());
	}

	@Test
	public void readAndInterpolate() throws Exception {
		Weather w = read("{temperature: 10, clouds: 'fair', windSpeed: 2, windDirection: 350, visibility: 'unlimited'}");
		Weather b = read("{temperature: 20, clouds: 'overcast', precipitation: 'rain', windSpeed: 4, windDirection: 10, visibility: 10000}");
		assertFalse(w.sky.isOvercast());
		assertTrue(b.sky.precipitation.isRain());
		// Halfway blend: temperatures 10 and 20 give 15. Wind directions 350 and 10 meet at 0
		// across north, not at 180. Unlimited visibility against 10000 yields 30000.
		w.interpolate(b, 0.5f);
		assertEquals(15, w.temperature.getValue(), 1e-4);
		assertEquals(3, w.wind.speed.getValue(), 1e-4);
		assertEquals(0, w.wind.direction.getValue() % 360, 1e-3);
		assertEquals(30000, w.visibility.getDistance(), 1e-2);
		assertEquals(0.5f, w.sky.getOvercastTransitionPhase(), 1e-6);
		assertTrue(w.sky.precipitation.have());
		assertTrue(read("{windDirection: 'variable'}").wind.direction.variable);
	}
}
