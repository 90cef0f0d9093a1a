/*
 * Drives a stage model's ticker under a pinned clock and counts calls to the controller's strike
 * method, which an anonymous subclass overrides. Each tickAt moves TimeUtil.debugGmt to a time on
 * one day and ticks with a growing millisecond count, so wall time and elapsed time both advance.
 * The test checks that strikes start only after setPlay(true), spread over later ticks, and stop
 * once the moment is no longer live.
 */
package yo.lib.sound.town;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rs.lib.thread.ThreadController;
import rs.lib.time.TimeUtil;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.model.YoStageModel;

@RunWith(RobolectricTestRunner.class)
public class TownClockSoundControllerTest {
	private ThreadController myController = new ThreadController();
	/**
	 * Incremented by the overridden strike and read by the assertions.
	 */
	private int myStrikes;

	@After
	public void tearDown() {
		TimeUtil.debugGmt = null;
		myController.dispose();
	}

	private void tickAt(YoStageModel model, String time, long nowMs) {
		TimeUtil.debugGmt = TimeUtil.parseIsoDateAndTime("2014-06-21T" + time + "Z");
		model.ticker.tick(nowMs);
	}

	@Test
	public void strikesTheNewHourOnlyWhileLiveAndPlaying() throws Exception {
		myController.bind();
		LocationInfoCollection.geti().put(new LocationInfo(new JSONObject("{id: 'lc', name: 'L', timeZone: 0, latitude: 51.5, longitude: 0}")));
		Location location = new Location(new LocationManager());
		location.setLocationId("lc");
		TimeUtil.debugGmt = TimeUtil.parseIsoDateAndTime("2014-06-21T14:59:00Z");
		// The clock is pinned a minute before the hour before the model is built, so the model
		// starts from that time.
		YoStageModel model = new YoStageModel(new MomentModel(location), null);
		TownClockSoundController c = new TownClockSoundController(null, model) {
			void strike() {
				myStrikes++;
			}
		};
		tickAt(model, "14:59:58", 1000);
		tickAt(model, "15:00:01", 2000);
		// The hour turned before play was switched on, so no strike happened.
		assertEquals(0, myStrikes);
		c.setPlay(true);
		tickAt(model, "15:00:02", 3000);
		tickAt(model, "15:59:59", 4000);
		tickAt(model, "16:00:00", 5000);
		assertEquals(1, myStrikes);
		tickAt(model, "16:00:01", 6000);
		assertEquals(1, myStrikes);
		// Ten ticks a second apart give the remaining strikes time to come due while the pinned
		// wall time stays at 16:00:02.
		for (int i = 0; i < 10; i++) tickAt(model, "16:00:02", 7000 + i * 1000);
		// Four o'clock: four strikes, 1.8 s apart
		assertEquals(4, myStrikes);
		// A chosen moment is not live: the bell keeps still
		model.moment.setGmt(TimeUtil.parseIsoDateAndTime("2014-06-21T10:00:00Z"));
		// The moment was moved to a chosen time, so crossing 17:00 must add no strikes.
		tickAt(model, "16:59:59", 20000);
		tickAt(model, "17:00:01", 21000);
		assertEquals(4, myStrikes);
		c.dispose();
	}
}
