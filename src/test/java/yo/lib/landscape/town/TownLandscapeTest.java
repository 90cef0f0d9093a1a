/*
 * Robolectric tests for how the town and valley landscapes react to the hour, the season and the
 * wind. setUp registers a location at latitude 51.5 with time zone 0, builds a MomentModel for it,
 * and puts a playing YoStage under the thread's Stage. Each test then selects a landscape. setTime
 * moves the moment, and its apply() makes the landscape update before the next assert runs. The
 * helpers walk display children by name and check a house window's day and night copies, or a
 * clock hand's angle.
 */
package yo.lib.landscape.town;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.RsSystemContext;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Stage;
import rs.lib.thread.ThreadController;
import rs.lib.time.TimeUtil;
import yo.lib.landscape.NativeLandscapes;
import yo.lib.landscape.valley.ValleyLandscape;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.YoStage;
import yo.lib.stage.model.YoStageModel;
import yo.lib.town.car.Car;
import yo.lib.town.house.House;
import yo.lib.town.house.Room;
import yo.lib.town.house.SimpleDoor;

@RunWith(RobolectricTestRunner.class)
public class TownLandscapeTest {
	/**
	 * The controller is bound at the start of setUp, before any model or stage exists, and it is
	 * disposed after each test.
	 */
	private ThreadController myController = new ThreadController();
	private MomentModel myMomentModel;
	private YoStage myStage;

	@Before
	public void setUp() throws Exception {
		RsSystemContext.geti().setContext(RuntimeEnvironment.getApplication());
		myController.bind();
		// Time zone 0 and longitude 0 make the GMT strings passed to setTime equal to the local
		// clock times that the asserts talk about.
		LocationInfoCollection.geti().put(new LocationInfo(new JSONObject("{id: 'lt', name: 'L', timeZone: 0, latitude: 51.5, longitude: 0}")));
		Location location = new Location(new LocationManager());
		location.setLocationId("lt");
		myMomentModel = new MomentModel(location);
		// The time is set before the stage is built, so the stage starts from a December 17:00.
		setTime("2014-12-21T17:00");
		myStage = new YoStage(myMomentModel, new PixiRenderer(), null, null);
		myStage.init();
		myStage.setPlay(true);
		Stage.getThreadInstance().addChild(myStage);
	}

	@After
	public void tearDown() {
		myController.dispose();
	}

	private void setTime(String time) {
		// The time is given as "yyyy-MM-ddTHH:mm", and ":00Z" completes it as GMT. apply() is what
		// passes the change on to the model's listeners.
		myMomentModel.moment.setGmt(TimeUtil.parseIsoDateAndTime(time + ":00Z"));
		myMomentModel.moment.apply();
	}

	/**
	 * Each name is looked up in the result of the previous step, so every node except the last
	 * must be a container. With an empty path, c itself is returned.
	 */
	private static DisplayObject find(DisplayObjectContainer c, String... path) {
		DisplayObject d = c;
		for (String name : path) d = ((DisplayObjectContainer) d).getChildByName(name);
		return d;
	}

	/**
	 * A lit window means its night copy is shown and its day copy is hidden; checking both catches
	 * a state where both or neither are visible.
	 */
	private static void assertLit(boolean lit, DisplayObjectContainer house, String window) {
		assertEquals(lit, find(house, "windows_night", window).isVisible());
		assertEquals(!lit, find(house, "windows_day", window).isVisible());
	}

	private static void assertRotation(float degrees, DisplayObject dob) {
		// The expected angle is in degrees and is compared in radians with a tolerance of 1e-3.
		assertEquals(Math.toRadians(degrees), dob.getRotation(), 1e-3);
	}

	@Test
	public void townLightsAndClockFollowTheHour() {
		TownLandscape town = (TownLandscape) NativeLandscapes.create(NativeLandscapes.TOWN);
		myStage.selectLandscape(town);
		assertSame(town, myStage.getLandscape());
		assertNotNull(town.houseLine1.cafeHouse.door.getCurrentMc());
		DisplayObjectContainer street = town.streetLifePart.getContentDob();
		DisplayObjectContainer shop = town.houseLine1.house1.getContentDob();
		DisplayObjectContainer church = (DisplayObjectContainer) street.getChildByName("church");
		DisplayObjectContainer hall = (DisplayObjectContainer) street.getChildByName("town_hall");
		DisplayObjectContainer clock = (DisplayObjectContainer) hall.getChildByName("clock");
		// A December evening: the shop (9 to 23), the church (7 to 21) and the offices (8 to 18) shine
		assertLit(true, shop, "w7");
		assertLit(true, church, "w2");
		assertLit(true, hall, "w1");
		// The hour hand turns 30 degrees per hour and is not wrapped at 360: 17:00 gives 17 × 30 =
		// 510 degrees.
		assertRotation(17 * 30, clock.getChildByName("hour_handle"));
		assertRotation(0, clock.getChildByName("minute_handle"));

		setTime("2014-12-21T20:15");
		assertLit(true, church, "w2");
		assertLit(false, hall, "w1");
		// At 20:15 the hour hand is at 20.25 × 30 = 607.5 degrees, and the minute hand at 15 × 6 =
		// 90 degrees.
		assertRotation(20.25f * 30, clock.getChildByName("hour_handle"));
		assertRotation(15 * 6, clock.getChildByName("minute_handle"));

		setTime("2014-12-21T23:30");
		assertLit(false, shop, "w7");
		// The dark window takes the house's light, not the snow's
		assertArrayEquals(find(shop, "body").requestColorTransform(), find(shop, "windows_day", "w7").requestColorTransform(), 0);
		assertLit(false, church, "w2");
		// Daylight puts every light out
		setTime("2014-12-21T12:00");
		assertLit(false, shop, "w7");
		assertLit(false, church, "w2");
		assertRotation(12 * 30, clock.getChildByName("hour_handle"));
		// These ticks have no asserts; they only run the ticker after the lights have gone out, so
		// any failure would come as an exception.
		myStage.getModel().ticker.tick(1000);
		myStage.getModel().ticker.tick(1100);

		// Selecting null replaces the current landscape, and the old one is expected to be
		// disposed.
		myStage.selectLandscape(null);
		assertTrue(town.isDisposed());
	}

	/** A door or right leaf clip without a body is logged when the room light switches. */
	@Test
	public void doorLeafWithoutBodySurvivesTheLightSwitch() {
		// Each pass builds a separate house whose "door_day" holds a clip of that name with no
		// "body" child. The test passes if the switch dispatch does not throw.
		for (String name : new String[] {"door", "door_right"}) {
			DisplayObjectContainer host = new DisplayObjectContainer(), day = new DisplayObjectContainer(), clip = new DisplayObjectContainer();
			day.name = "door_day";
			clip.name = name;
			host.addChild(day);
			day.addChild(clip);
			Room room = new Room(new House(host, null), Room.TYPE_SHOP);
			new SimpleDoor(room, host);
			room.light.onSwitch.dispatch();
		}
	}

	@Test
	public void lightsShineAroundAShortPolarDay() throws Exception {
		// Latitude 69.56 is registered under a new id, and the existing moment model is moved to
		// it before the town is built.
		LocationInfoCollection.geti().put(new LocationInfo(new JSONObject("{id: 'lp', name: 'P', timeZone: 0, latitude: 69.56, longitude: 0}")));
		myMomentModel.location.setLocationId("lp");
		setTime("2014-12-21T19:00");
		TownLandscape town = (TownLandscape) NativeLandscapes.create(NativeLandscapes.TOWN);
		myStage.selectLandscape(town);
		// Light lasts minutes around noon, so the evening is dark
		assertLit(true, town.houseLine1.house1.getContentDob(), "w7");
		assertLit(true, (DisplayObjectContainer) town.streetLifePart.getContentDob().getChildByName("church"), "w2");
	}

	@Test
	public void streetKeepsItsCarsWhenTheSeasonChanges() {
		TownLandscape town = (TownLandscape) NativeLandscapes.create(NativeLandscapes.TOWN);
		myStage.selectLandscape(town);
		// The summer art takes the place of the winter one
		setTime("2014-06-21T12:00");
		int cars = 0;
		for (DisplayObject d : town.streetLifePart.getContentDob().children) if (d instanceof Car && !d.isDisposed()) cars++;
		assertTrue(cars > 0);
	}

	@Test
	public void valleyBuildsAndItsMillTurnsWithTheWind() {
		// The time is set before the valley is built, so the summer art is in the season book from
		// the start.
		setTime("2014-06-21T12:00");
		ValleyLandscape valley = (ValleyLandscape) NativeLandscapes.create(NativeLandscapes.VALLEY);
		myStage.selectLandscape(valley);
		assertSame(valley, myStage.getLandscape());
		DisplayObjectContainer book = (DisplayObjectContainer) valley.getLand().getContentDob().getChildByName("landSeasonBook");
		for (String name : new String[] {"firs", "distantFirs", "mountains", "riverWater", "sheep", "village", "windMill"}) {
			// The name is passed as the assert message, so a failure shows which part of the
			// season book is empty.
			assertFalse(name, ((DisplayObjectContainer) book.getChildByName(name)).children.isEmpty());
		}
		DisplayObject blades = find(book, "windMill", "blades");
		YoStageModel model = myStage.getModel();
		model.ticker.tick(1000);
		model.ticker.tick(2000);
		// Without wind, the ticks must leave the blades at zero rotation.
		assertEquals(0, blades.getRotation(), 1e-6);
		// A west wind of 10 m/s turns the blades one way, an east wind the other
		myMomentModel.weather.wind.speed.setValue(10);
		myMomentModel.weather.wind.direction.setValue(270);
		// The weather part of the delta is flagged so that apply() passes the new wind on to the
		// mill. The wind values are changed directly on the weather object.
		model.requestDelta().weather = true;
		model.apply();
		model.ticker.tick(3000);
		assertTrue(blades.getRotation() > 0.5f);
		myMomentModel.weather.wind.direction.setValue(90);
		model.requestDelta().weather = true;
		model.apply();
		model.ticker.tick(6000);
		// When the wind turns from 270 to 90 degrees, the rotation must turn negative, so the spin
		// direction follows the wind and does not just slow down.
		assertTrue(blades.getRotation() < 0);
	}
}
