/*
 * Plain JUnit test, with no Android runner, of the town hall clock's live-time mode. It builds a
 * bare container holding "hour_handle" and "minute_handle" children, together with a stage model
 * for a location at time zone 0. It then feeds the clock two live times one minute apart. After
 * the second call, the minute hand must rest at 6 degrees per minute.
 */
package yo.lib.landscape.town.townHall;

import static org.junit.Assert.*;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.thread.ThreadController;
import rs.lib.time.TimeUtil;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.model.YoStageModel;

public class ClockTest {
	@Test
	public void liveTimeMovesTheMinuteHandEveryMinute() throws Exception {
		ThreadController controller = new ThreadController();
		// The controller is bound before the model is created. The finally block disposes it even
		// when an assert fails.
		controller.bind();
		try {
			LocationInfoCollection.geti().put(new LocationInfo(new JSONObject("{id: 'ck', name: 'C', timeZone: 0, latitude: 51.5, longitude: 0}")));
			Location location = new Location(new LocationManager());
			location.setLocationId("ck");
			MomentModel mm = new MomentModel(location);
			mm.moment.setGmt(TimeUtil.parseIsoDateAndTime("2014-12-21T20:00:00Z"));
			mm.moment.apply();
			DisplayObjectContainer mc = new DisplayObjectContainer();
			for (String name : new String[] {"hour_handle", "minute_handle"}) {
				DisplayObject d = new DisplayObject();
				d.name = name;
				mc.addChild(d);
			}
			// Clock finds its hands by name in mc, so both named children must exist before it is
			// built.
			Clock clock = new Clock(new YoStageModel(mm, null), mc);
			// 20:16 starts the minute hand's motion, 20:17 snaps it to 17 minutes
			long ms = TimeUtil.parseIsoDateAndTime("2014-12-21T20:16:00Z").getTime();
			clock.reflectLiveTime(new Date(ms));
			Date next = new Date(ms + 60000);
			clock.reflectLiveTime(next);
			// getMinutes() reads the Date in the JVM's default time zone, and the expected angle
			// is 6 degrees per minute: 17 minutes gives 102 degrees.
			assertEquals(Math.toRadians(6 * next.getMinutes()), mc.getChildByName("minute_handle").getRotation(), 1e-4);
		} finally {
			controller.dispose();
		}
	}
}
