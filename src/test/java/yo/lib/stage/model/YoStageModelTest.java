/*
 * Checks that the stage model's light, color transforms and sky geometry follow the sun as the
 * moment moves through June 21 at latitude 51.5, longitude 0. setUp is a plain private method
 * called from each test rather than a JUnit fixture. This lets the first test check the sunlight
 * interpolator before any model exists. at sets and applies the moment, which is what pushes
 * changes into the model.
 */
package yo.lib.stage.model;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import rs.lib.color.ColorUtil;
import rs.lib.color.CtvUtil;
import rs.lib.pixi.Point;
import rs.lib.thread.ThreadController;
import rs.lib.time.TimeUtil;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.model.light.SunlightColorInterpolator;
import yo.lib.stage.sky.model.SkyModel;

public class YoStageModelTest {
	private ThreadController myController = new ThreadController();
	private MomentModel myMomentModel;
	private YoStageModel myModel;

	private void setUp() throws Exception {
		myController.bind();
		LocationInfoCollection.geti().put(new LocationInfo(new JSONObject("{id: 'sm', name: 'S', timeZone: 0, latitude: 51.5, longitude: 0}")));
		Location location = new Location(new LocationManager());
		location.setLocationId("sm");
		myMomentModel = new MomentModel(location);
		myModel = new YoStageModel(myMomentModel, null);
	}

	private void at(String iso) {
		myMomentModel.moment.setGmt(TimeUtil.parseIsoDateAndTime(iso));
		myMomentModel.moment.apply();
	}

	@After
	public void tearDown() {
		myController.dispose();
	}

	@Test
	public void lightFollowsSunElevation() throws Exception {
		SunlightColorInterpolator sun = new SunlightColorInterpolator();
		float last = -1;
		// Luminance must never fall as elevation rises from -20 to 30 degrees in 2-degree steps.
		// last starts at -1 so the first sample always passes.
		for (float e = -20; e <= 30; e += 2) {
			float lum = ColorUtil.getHumanLuminance((Integer) sun.get(e));
			assertTrue("elevation " + e, lum >= last);
			last = lum;
		}
		assertEquals(0xFFFFFF, sun.get(60));

		setUp();
		at("2014-06-21T12:00:00Z");
		assertEquals(0xFFFFFF, myModel.light.getAmbientLightColor());
		assertFalse(myModel.light.isDarkForHuman());
		YoStageModelDelta[] delta = new YoStageModelDelta[1];
		// Keeps the latest change delta, so the move to near midnight can be checked for a light
		// change that carries a moment model delta.
		myModel.onChange.add(e -> delta[0] = (YoStageModelDelta) ((rs.lib.event.DeltaEvent) e).delta);
		at("2014-06-21T23:59:00Z");
		assertTrue(myModel.light.isDarkForHuman());
		assertTrue(delta[0].light);
		assertSame(delta[0].momentModelDelta.getClass(), yo.lib.model.location.moment.MomentModelDelta.class);

		// farther things are more covered by mist; lamps shine in the dark
		float[] near = CtvUtil.createVector(), far = CtvUtil.createVector(), lamp = CtvUtil.createVector();
		// The same colour transform vector is filled for a near distance, a far distance, and the
		// light material.
		myModel.findColorTransform(near, 10);
		myModel.findColorTransform(far, 5000);
		myModel.findColorTransform(lamp, 10, LightModel.MATERIAL_LIGHT);
		// Index 4 is larger and index 0 smaller at distance 5000 than at 10; the light material
		// gets a larger index 0 at the same distance.
		assertTrue(far[4] > near[4] && far[0] < near[0]);
		assertTrue(lamp[0] > near[0]);
	}

	@Test
	public void skyModelFollowsTheMoment() throws Exception {
		setUp();
		SkyModel sky = myModel.getSkyModel();
		sky.setGeometry(0, 0, 1000, 800, 500);
		at("2014-06-21T08:00:00Z");
		// Sun positions are compared with the 500 mark. At 08:00, x and y are both below it. At
		// noon, x is within 30 of it and y is smaller than in the morning. At 16:00, x passes it.
		// At 23:30, y exceeds it and the sun is not visible.
		Point p = sky.getSunPoint();
		float morningX = p.x, morningY = p.y;
		assertTrue(morningX < 500 && morningY < 500);
		assertTrue(sky.isSunVisible());
		at("2014-06-21T12:00:00Z");
		assertEquals(500, sky.getSunPoint().x, 30);
		assertTrue(sky.getSunPoint().y < morningY);
		at("2014-06-21T16:00:00Z");
		assertTrue(sky.getSunPoint().x > 500);
		at("2014-06-21T23:30:00Z");
		assertTrue(sky.getSunPoint().y > 500);
		assertFalse(sky.isSunVisible());
		// the night sky is dark, the day sky bright
		assertTrue(ColorUtil.getHumanLuminance(sky.getSkyColor(30)) < 0.1f);
		at("2014-06-21T12:00:00Z");
		assertTrue(ColorUtil.getHumanLuminance(sky.getSkyColor(30)) > 0.3f);
	}
}
