/*
 * Creates four Lantern children at 120 meters and holds the wind force they share. On attach it
 * computes the force and subscribes to the town's wind model. Each wind change recomputes the
 * force and refreshes the children, and detach removes the listener.
 */
package yo.lib.landscape.town;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.physics.PhysicsUtil;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.util.DynamicWindModel;

public class Lanterns extends LandscapePart {
	private static final float COUNT = 4.0F;
	public static final float DISTANCE = 120.0F;
	float myLanternWindForce;
	private EventListener onWindSpeedChange = new EventListener() {
		public void onEvent(Event event) {
			Lanterns.this.myLanternWindForce = computeLanternWindForce();
			updateContentChildren();
		}
	};

	public Lanterns() {
		for (int i = 0; i < COUNT; i++) {
			String name = "lantern" + (i + 1);
			Lantern lantern = new Lantern(DISTANCE, name);
			add(lantern);
		}
	}

	protected void doAttach() {
		// The wind model is reached by casting the landscape to TownLandscape, so this group works
		// only inside a town landscape.
		this.myLanternWindForce = computeLanternWindForce();
		DynamicWindModel windModel = getWindModel();
		windModel.onChange.add(this.onWindSpeedChange);
	}

	protected void doDetach() {
		DynamicWindModel windModel = getWindModel();
		windModel.onChange.remove(this.onWindSpeedChange);
	}

	final float computeLanternWindForce() {
		float windSpeed = getWindModel().getSpeed();
		// Wind speed is clamped to the range [-8, 8]
		if (Math.abs(windSpeed) > 8.0F) windSpeed = windSpeed > 0.0F ? 8.0F : -8.0F;
		return PhysicsUtil.computeWindForce(windSpeed, 3.0F);
	}

	private DynamicWindModel getWindModel() {
		return ((TownLandscape) getLandscape()).getWindModel();
	}

	public float getLanternWindForce() {
		return this.myLanternWindForce;
	}
}
