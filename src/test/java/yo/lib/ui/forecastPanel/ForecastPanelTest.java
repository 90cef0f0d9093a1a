package yo.lib.ui.forecastPanel;

import static org.junit.Assert.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Point;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.pixi.Stage;
import rs.lib.thread.ThreadController;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;
import rs.lib.unit.UnitManager;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;

public class ForecastPanelTest {
	private ThreadController myController = new ThreadController();
	private Location myLocation;
	private ForecastPanel myPanel;
	private Stage myStage;

	/**
	 * Points at 00:00 and 12:00 of each day from 2014-04-15, day d at 2d and 2d+8 degrees, vouched
	 * for up to 18:00 of the last day.
	 */
	private static JSONObject forecast(int days) throws Exception {
		JSONArray points = new JSONArray();
		for (int i = 0; i < days * 2; i++) {
			String time = String.format("2014-04-%02dT%s:00:00Z", 15 + i / 2, i % 2 == 0 ? "00" : "12");
			points.put(new JSONObject().put("time", time).put("temperature", i / 2 * 2 + i % 2 * 8));
		}
		return new JSONObject().put("points", points).put("finish", String.format("2014-04-%02dT18:00:00Z", 14 + days));
	}

	@Before
	public void setUp() throws Exception {
		myController.bind();
		TimeUtil.debugGmt = TimeUtil.parseIsoDateAndTime("2014-04-15T10:00:00Z");
		LocationInfoCollection.geti().put(new LocationInfo(new JSONObject("{id: 'fp', name: 'Test', timeZone: 0, latitude: 51, longitude: 0}")));
		myLocation = new Location(new LocationManager());
		myLocation.setLocationId("fp");
		myLocation.weather.forecast.setDebugJson(forecast(7));
		myStage = new Stage();
		// separators 4.5 px wide, a 84.375 px edge
		myStage.getUiManager().dpiScale = 1.125f;
		myPanel = new ForecastPanel(myLocation);
		myPanel.setSize(1000, 100);
		myStage.addChild(myPanel);
		myStage.validate();
	}

	@After
	public void tearDown() {
		myStage.removeChild(myPanel);
		UnitManager.geti().selectUnitSystem("metric");
		TimeUtil.debugGmt = null;
		myController.dispose();
	}

	private DayTile tile(int i) {
		return (DayTile) myPanel.getTileContainer().getChildAt(i * 2);
	}

	private static String text(DayTile tile, int i) {
		for (DisplayObject d : tile.children) {
			if (d instanceof TextField && i-- == 0) return ((TextField) d).getText();
		}
		return null;
	}

	private void touch(DayTile tile, float dx) {
		Point p = tile.localToGlobal(tile.getWidth() / 2, tile.getHeight() / 2);
		myStage.dispatchMotion(new RsMotionEvent(RsMotionEvent.DOWN, p.x, p.y));
		myStage.dispatchMotion(new RsMotionEvent(RsMotionEvent.MOVE, p.x + dx, p.y));
		myStage.dispatchMotion(new RsMotionEvent(RsMotionEvent.UP, p.x + dx, p.y));
	}

	@Test
	public void dayCountTileWidthsAndTexts() throws Exception {
		// a 7-day forecast gives 7 tiles, 6 a page; the cell's fraction carries over: 148, 149, ...
		assertEquals(13, myPanel.getTileContainer().children.size());
		for (int i = 0; i < 7; i++) {
			assertEquals("tile " + i, 148 + i % 2, tile(i).getWidth(), 0);
		}
		assertEquals("Today", text(tile(0), 0));
		assertEquals("8° 0°", text(tile(0), 1));
		assertEquals("12° 4°", text(tile(2), 1));
		// another unit system shows at once
		UnitManager.geti().selectUnitSystem("us");
		myStage.validate();
		assertEquals("46° 32°", text(tile(0), 1));
		UnitManager.geti().selectUnitSystem("metric");
		myStage.validate();
		// up to 5 forecast days the width decides: (1000 - 84.375) / 150 gives 6 days; the limited
		// days of the forecast show no temperatures
		myPanel.setLimitedDayCount(1);
		myLocation.weather.forecast.setDebugJson(forecast(3));
		myStage.validate();
		assertEquals(11, myPanel.getTileContainer().children.size());
		assertEquals("8° 0°", text(tile(0), 1));
		assertEquals("", text(tile(1), 1));
		assertEquals("", text(tile(4), 1));
	}

	@Test
	public void selectionFollowsMomentTapsAndNotSwipes() {
		Moment m = myPanel.getMoment();
		assertTrue(tile(0).isSelected());
		m.setLocalTimeMs(m.getLocalTimeMs() + 2 * TimeUtil.DAY_MS);
		assertFalse(tile(0).isSelected());
		assertTrue(tile(2).isSelected());
		DisplayObject[] seps = { myPanel.getTileContainer().getChildAt(1), myPanel.getTileContainer().getChildAt(3),
			myPanel.getTileContainer().getChildAt(5) };
		assertFalse(((DayTileSeparator) seps[0]).isSelected());
		assertTrue(((DayTileSeparator) seps[1]).isSelected() && ((DayTileSeparator) seps[2]).isSelected());
		// past the last tile nothing is selected
		m.setLocalTimeMs(m.getLocalTimeMs() + 10 * TimeUtil.DAY_MS);
		for (int i = 0; i < 7; i++) assertFalse(tile(i).isSelected());
		// a tap moves the moment to the tile's day, today's tile goes live
		touch(tile(3), 0);
		assertEquals(3, TimeUtil.getDayDelta(m.requestLocalTime(), TimeUtil.debugGmt));
		assertTrue(tile(3).isSelected());
		touch(tile(0), 0);
		assertTrue(m.isLive());
		// a short drag within the tile is no tap; a long one pages on, here as far as the row goes
		// (7 cells in a 6-cell view)
		touch(tile(3), -30);
		assertTrue(m.isLive());
		touch(tile(3), -300);
		assertEquals(-69, tile(0).localToGlobal(0, 0).x, 0);
		assertTrue(m.isLive());
	}
}
