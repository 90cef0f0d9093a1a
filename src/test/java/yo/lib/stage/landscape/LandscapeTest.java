/*
 * Builds a real YoStage for a fixed location at noon on a summer day and swaps a test landscape in
 * and out of it. TestLandscape assembles a sky part and several land parts in doInit, or throws
 * when fail is set. The tests check the resulting display tree and its reaction to a season change
 * pushed through the moment model. They also check that it renders, and that selecting no
 * landscape disposes it and removes its listeners from the stage model. setUp binds the thread
 * controller and registers the location before the Location and stage are built.
 */
package yo.lib.stage.landscape;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.RsSystemContext;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Stage;
import rs.lib.thread.ThreadController;
import rs.lib.time.TimeUtil;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.parts.BirdsPart;
import yo.lib.stage.landscape.parts.HouseSmokePart;
import yo.lib.stage.landscape.parts.SeasonBook;
import yo.lib.stage.landscape.parts.SnowmanPart;
import yo.lib.stage.landscape.parts.StaticObjectPart;
import yo.lib.stage.sky.ClassicSkyLandscapePart;

@RunWith(RobolectricTestRunner.class)
public class LandscapeTest {
	private ThreadController myController = new ThreadController();
	private MomentModel myMomentModel;
	private PixiRenderer myRenderer = new PixiRenderer();
	private YoStage myStage;

	/**
	 * Season trees are the sky atlas in winter and the horse atlas else; the rest comes from
	 * landscape_share.
	 */
	static class TestLandscape extends Landscape {
		/**
		 * When true, doInit throws, so the stage's fallback to its stub landscape can be tested.
		 */
		boolean fail;
		SeasonBook book;

		protected void doInit() {
			if (fail) throw new IllegalStateException("test");
			myRootPart.add(new ClassicSkyLandscapePart("sky", "land"));
			book = new SeasonBook("book") {
				{
					// One tree id per season; getTreePath below uses each id as its path
					// unchanged.
					mySeasonTreeIds = new String[] {"sky", "horse", "horse", "horse"};
				}

				protected String getTreePath(String treeId) {
					return treeId;
				}
			};
			myLandPart.add(book);
			book.add(new StaticObjectPart("sun", 100));
			myLandPart.add(new StaticObjectPart("DummyCat", 50));
			myLandPart.add(new SnowmanPart("snowman", "DummyCat"));
			LandscapePart house = new LandscapePart("DummyManProfile");
			myLandPart.add(house);
			house.add(new HouseSmokePart(40));
			myLandPart.add(new BirdsPart(400, "birds", null));
		}
	}

	@Before
	public void setUp() throws Exception {
		RsSystemContext.geti().setContext(RuntimeEnvironment.getApplication());
		myController.bind();
		LocationInfoCollection.geti().put(new LocationInfo(new JSONObject("{id: 'lt', name: 'L', timeZone: 0, latitude: 51.5, longitude: 0}")));
		Location location = new Location(new LocationManager());
		location.setLocationId("lt");
		myMomentModel = new MomentModel(location);
		// The moment is pinned and applied before the stage exists, so the stage starts from noon
		// of June 21.
		myMomentModel.moment.setGmt(TimeUtil.parseIsoDateAndTime("2014-06-21T12:00:00Z"));
		myMomentModel.moment.apply();
		myStage = new YoStage(myMomentModel, myRenderer, null, null);
		myStage.init();
	}

	@After
	public void tearDown() {
		myController.dispose();
	}

	@Test
	public void landscapeBuildsItsPartsFollowsTheSeasonAndDetachesCleanly() {
		myStage.selectLandscape(null);
		// Listener counts taken with no landscape attached; the final assertions compare against
		// them to show that detaching leaves no listeners behind.
		int changeListeners = myStage.getModel().onChange.size(), tickListeners = myStage.getModel().ticker.onTick.size();
		TestLandscape l = new TestLandscape();
		myStage.selectLandscape(l);
		assertSame(l, myStage.getLandscape());
		DisplayObjectContainer land = l.getLand().getContentDob();
		assertTrue(l.children.indexOf(l.getChildByName("sky")) < l.children.indexOf(land));
		// The snowman was added after DummyCat, which it names, yet it sits directly before
		// DummyCat among the land's children.
		assertEquals(land.getChildByName("snowman"), land.getChildAt(land.children.indexOf(land.getChildByName("DummyCat")) - 1));
		assertFalse(land.getChildByName("snowman").isVisible());
		DisplayObjectContainer sun = (DisplayObjectContainer) l.book.getContentDob().getChildByName("sun");
		assertEquals(0, sun.children.size());
		assertNotNull(((DisplayObjectContainer) land.getChildByName("DummyManProfile")).getChildByName("smoke"));

		// Forcing winter and invalidating the whole moment model makes the parts re-read the
		// season. The sun part then gains one child and the snowman becomes visible.
		myMomentModel.day.setDebugSeasonId("winter");
		myMomentModel.invalidateAll();
		myMomentModel.apply();
		sun = (DisplayObjectContainer) l.book.getContentDob().getChildByName("sun");
		assertEquals(1, sun.children.size());
		assertTrue(land.getChildByName("snowman").isVisible());

		// the stage draws it
		Stage stage = Stage.getThreadInstance();
		stage.addChild(myStage);
		myStage.setSize(300, 200);
		myRenderer.setSize(300, 200);
		// Two ticks 100 ms apart run before rendering, and the renderer must then hold a frame.
		myStage.getModel().ticker.tick(1000);
		myStage.getModel().ticker.tick(1100);
		myRenderer.render(stage);
		assertNotNull(myRenderer.getLastFrame());

		// After detaching, the landscape is disposed, the land container has no parent, and both
		// listener counts are back to the recorded values.
		myStage.selectLandscape(null);
		assertTrue(l.isDisposed());
		assertNull(land.parent);
		assertEquals(changeListeners, myStage.getModel().onChange.size());
		assertEquals(tickListeners, myStage.getModel().ticker.onTick.size());
	}

	@Test
	public void failingLandscapeFallsBackToTheStub() {
		TestLandscape l = new TestLandscape();
		l.fail = true;
		// doInit throws, so the stage installs its stub landscape instead, and the stub has its
		// own sky child.
		myStage.selectLandscape(l);
		assertSame(myStage.getStubLandscape(), myStage.getLandscape());
		assertNotNull(myStage.getLandscape().getChildByName("sky"));
	}
}
