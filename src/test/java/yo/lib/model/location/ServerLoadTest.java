/*
 * Tests that load location and weather data from a local WeatherServerStub through YoServer. setUp
 * binds a thread controller, starts the stub on the directory that holds the test resource
 * locations.json, and points YoServer at the stub's script url. tearDown undoes these steps in
 * reverse. pump runs the controller's queue until a condition holds, so a loading chain can be
 * followed step by step on the test thread.
 */
package yo.lib.model.location;

import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rs.lib.thread.ThreadController;
import yo.lib.model.location.weather.LocationWeather;
import yo.lib.model.server.YoServer;
import yo.server.stub.WeatherServerStub;

public class ServerLoadTest {
	private ThreadController myController = new ThreadController();
	private WeatherServerStub myServer;

	@Before
	public void setUp() throws Exception {
		myController.bind();
		// The data directory is found through the class path, from the parent folder of the
		// locations.json resource.
		myServer = WeatherServerStub.start(0, new File(getClass().getResource("/server/locations.json").toURI()).getParentFile());
		// Every YoServer request in the tests goes to the stub. tearDown sets the url back to null
		// after stopping the stub.
		YoServer.geti().setServerScriptUrl(myServer.getScriptUrl());
	}

	@After
	public void tearDown() {
		myServer.stop();
		YoServer.geti().setServerScriptUrl(null);
		myController.dispose();
	}

	private void pump(Callable<Boolean> done) throws Exception {
		// The condition is checked before each pass, so pump returns at once if it already holds.
		// Otherwise it runs the queue every 10 ms and fails with "timeout" after 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(10)) {
			assertTrue("timeout", System.currentTimeMillis() < end);
			myController.runQueue();
		}
	}

	@Test
	public void firstStartFindsHomeByServerAndLoadsItsWeather() throws Exception {
		LocationManager man = new LocationManager();
		final Location location = new Location(man);
		location.setLocationId(Location.ID_HOME);
		// Before the manager's apply() the home id has nothing to resolve to.
		assertNull(location.getResolvedId());
		final LocationWeather w = location.weather;
		w.current.setAutoUpdate(true);
		w.forecast.setAutoUpdate(true);
		// apply() starts the lookup of home through the server. The stub answers with london,
		// which the asserts check as id, name and latitude 51.51.
		man.apply();
		// The wait ends only when all three are ready: the location info, the forecast time range
		// and a current observation with a non-zero time.
		pump(() -> location.getInfo() != null && w.forecast.getTimeRangeGmt() != null && w.current.metar.time != 0);
		assertEquals("london", man.getLastGeoLocationId());
		assertEquals("London", location.getInfo().getName());
		assertEquals(51.51, man.getGeoLocationInfo().latitude, 0);
		assertEquals(11, w.current.weather.temperature.getValue(), 0);
		location.dispose();
	}

	@Test
	public void missingWeatherIsAnError() throws Exception {
		LocationManager man = new LocationManager();
		final Location location = new Location(man);
		location.setLocationId("delhi");
		location.weather.forecast.setAutoUpdate(true);
		// Waiting until loading has ended lets the test see the failed forecast, which would not
		// fill a time range.
		pump(() -> location.getInfo() != null && !location.weather.isLoading());
		// Location info still loads for "delhi", with its 5.5 hour time zone, while the missing
		// weather is reported as "HTTP 404".
		assertEquals(5.5f, location.getInfo().getTimeZone(), 0);
		assertEquals("HTTP 404", location.weather.forecast.getError());
		assertNull(location.weather.forecast.getTimeRangeGmt());
		location.dispose();
	}
}
