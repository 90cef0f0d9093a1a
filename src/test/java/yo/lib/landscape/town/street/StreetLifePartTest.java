package yo.lib.landscape.town.street;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.RsSystemContext;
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

	private static void assertCounts(int men, int cars, StreetLife life) {
		assertEquals(men, life.men.size());
		assertEquals(cars, life.cars.size());
	}

	@Test
	public void menAndCarsFollowTheHour() throws Exception {
		RsSystemContext.geti().setContext(RuntimeEnvironment.getApplication());
		new ThreadController().bind();
		LocationInfoCollection.geti().put(new LocationInfo(new JSONObject("{id: 'lt', name: 'L', timeZone: 0, latitude: 51.5, longitude: 0}")));
		Location location = new Location(new LocationManager());
		location.setLocationId("lt");
		myMomentModel = new MomentModel(location);
		setTime("2014-06-21T03:00");
		YoStage stage = new YoStage(myMomentModel, new PixiRenderer(), null, null);
		stage.init();
		Stage.getThreadInstance().addChild(stage);
		TownLandscape town = (TownLandscape) NativeLandscapes.create(NativeLandscapes.TOWN);
		stage.selectLandscape(town);
		StreetLife life = town.streetLifePart.myStreetLife;
		// A night street: one man and one car; at noon five men and three cars
		assertCounts(1, 1, life);
		setTime("2014-06-21T12:00");
		assertCounts(5, 3, life);
		setTime("2014-06-21T03:00");
		assertCounts(1, 1, life);
	}
}
