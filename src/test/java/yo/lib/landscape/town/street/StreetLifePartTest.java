/*
 * Robolectric tests for street traffic in the town landscape, plus one plain test of the spawn
 * timer. createTown sets up the whole chain: system context, a bound thread controller, a location
 * at 51.5 with time zone 0, a moment model, and a stage holding a town landscape. The tests then
 * reach into the street part's StreetLife lists. setTime moves the moment and applies it, and the
 * counts of men and cars are expected to follow the hour. One test places a pedestrian and a car
 * by hand to check how the man waits at a car street and how a stopped car speeds up again.
 */
package yo.lib.landscape.town.street;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.RsDirection;
import rs.lib.RsSystemContext;
import rs.lib.time.Ticker;
import yo.lib.town.car.Car;
import yo.lib.town.car.CarStreet;
import yo.lib.town.man.Man;
import yo.lib.town.man.ManAvenueWalkScript;
import yo.lib.town.man.ManContext;
import yo.lib.town.street.Avenue;
import yo.lib.town.street.RoadLocation;
import yo.lib.town.street.UnitSpawnController;
import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Stage;
import rs.lib.thread.ThreadController;
import rs.lib.time.TimeUtil;
import yo.lib.landscape.NativeLandscapes;
import yo.lib.landscape.town.TownLandscape;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.YoStage;
import yo.lib.town.street.StreetLife;

@RunWith(RobolectricTestRunner.class)
public class StreetLifePartTest {
	private MomentModel myMomentModel;

	private void setTime(String time) {
		myMomentModel.moment.setGmt(TimeUtil.parseIsoDateAndTime(time + ":00Z"));
		myMomentModel.moment.apply();
	}

	/**
	 * Men are checked before cars; the argument order matches that.
	 */
	private static void assertCounts(int men, int cars, StreetLife life) {
		assertEquals(men, life.men.size());
		assertEquals(cars, life.cars.size());
	}

	private TownLandscape createTown(String time) throws Exception {
		RsSystemContext.geti().setContext(RuntimeEnvironment.getApplication());
		// A new controller is bound on each call; this happens before any model object is created.
		new ThreadController().bind();
		LocationInfoCollection.geti().put(new LocationInfo(new JSONObject("{id: 'lt', name: 'L', timeZone: 0, latitude: 51.5, longitude: 0}")));
		Location location = new Location(new LocationManager());
		location.setLocationId("lt");
		myMomentModel = new MomentModel(location);
		setTime(time);
		YoStage stage = new YoStage(myMomentModel, new PixiRenderer(), null, null);
		stage.init();
		Stage.getThreadInstance().addChild(stage);
		TownLandscape town = (TownLandscape) NativeLandscapes.create(NativeLandscapes.TOWN);
		stage.selectLandscape(town);
		return town;
	}

	@Test
	public void menAndCarsFollowTheHour() throws Exception {
		StreetLife life = createTown("2014-06-21T03:00").streetLifePart.myStreetLife;
		// A night street: one man and one car; at noon five men and three cars
		assertCounts(1, 1, life);
		setTime("2014-06-21T12:00");
		// At noon the street holds five men and three cars. Going back to 03:00 must shrink it to
		// one of each again, which shows the counts follow the current hour both ways.
		assertCounts(5, 3, life);
		setTime("2014-06-21T03:00");
		assertCounts(1, 1, life);
	}

	@Test
	public void manWaitsAtCarStreetAndCarPullsAwayGently() throws Exception {
		StreetLifePart part = createTown("2014-06-21T03:00").streetLifePart;
		StreetLife life = part.myStreetLife;
		while (!life.men.isEmpty()) ((Man) life.men.get(0)).dispose();
		// The first road is cast to CarStreet, so the town's road list must start with a car
		// street for this test.
		CarStreet cs = (CarStreet) life.roads.get(0);
		Avenue avenue = life.avenues.get(0);
		ManContext context = new ManContext(part.myArmatureFactoryCollection);
		context.streetLife = life;
		Man man = new TownManFactory(context).randomisePedestrian();
		RoadLocation loc = new RoadLocation();
		loc.road = avenue;
		// The man starts 60 units beyond z2 and walks BACK toward z1 + 10, so his path crosses the
		// car street from its z2 edge to its z1 edge.
		loc.z = cs.z2 - 60;
		loc.direction = RsDirection.BACK;
		man.setRoadLocation(loc);
		ManAvenueWalkScript script = new ManAvenueWalkScript(man, avenue);
		script.setTargetZ(cs.z1 + 10);
		// With checkTargetOnTick set, the script tests on each tick whether the target is reached,
		// which lets it stop exactly at z1 + 10.
		script.checkTargetOnTick = true;
		man.runScript(script);
		Car car = (Car) life.cars.get(0);
		car.addToStreet(cs);
		car.setDirection(RsDirection.RIGHT);
		// The car stands still, facing right, 100 units plus half its width to the left of the
		// man: a car close enough that he is expected to wait.
		car.xSpeed = car.xTargetSpeed = 0;
		car.setX(man.getX() - 100 - car.getBoundsWidth() / 2);
		// He walks up to the street and waits there while the car stands close
		for (int i = 0; i < 400; i++) man.tick(50);
		// 400 ticks of 50 ms give 20 seconds. He must end up waiting within 4 units short of z2
		// and must not step onto the street.
		assertTrue(man.getZ() >= cs.z2 - 4 && man.getZ() < cs.z2);
		// Moving the car 1000 units away clears the way. The loop also ends early once the script
		// stops running, and is capped at 400 ticks.
		car.setX(man.getX() + 1000);
		for (int i = 0; i < 400 && script.isRunning(); i++) man.tick(50);
		assertEquals(cs.z1 + 10, man.getZ(), 1e-3);

		// A car that braked to a stop drives on later, speeding up step by step
		car.setScreenX(600);
		car.setAcceleration(1e-4f);
		car.xSpeed = car.xTargetSpeed = 0;
		// A negative acceleration with zero speed stands for a car that has braked to a full stop.
		car.xAccel = -1e-4f;
		car.tick(16);
		// The long 60-second tick must bring back a positive target speed. The short tick after it
		// must leave the real speed below half the target, showing the car speeds up over several
		// steps.
		car.tick(60000);
		assertTrue(car.xTargetSpeed > 0);
		car.tick(16);
		assertTrue(car.xSpeed < car.xTargetSpeed / 2);
	}

	@Test
	public void runningSpawnDelayGoesOnWhenNothingChanged() {
		Ticker ticker = new Ticker();
		UnitSpawnController c = new UnitSpawnController(ticker);
		final int[] spawns = { 0 };
		c.onSpawn.add(e -> spawns[0]++);
		// With a fixed delay of 1000 and one unit, a single spawn is due after the first schedule.
		c.fixedDelay = 1000;
		c.setUnitCount(1);
		c.schedule();
		ticker.tick(0);
		ticker.tick(600);
		// schedule() is called again while the delay is running and the unit count is the same. By
		// the last tick the test expects exactly one spawn.
		c.schedule();
		ticker.tick(1200);
		assertEquals(1, spawns[0]);
	}
}
