/*
 * While playing, tick time is added up and the blink flips once per second; the light is redrawn
 * only when the phase changes.
 */
package yo.lib.landscape.town;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;

import yo.lib.stage.landscape.parts.StaticObjectPart;

/**
 * A far mast whose red "light" blinks in the dark.
 */
public class Tower extends StaticObjectPart {
	public static final float DISTANCE = 1500;
	private static final long BLINK_MS = 1000;
	private long myMs = 0;
	private boolean myIsBlinkOn = true;
	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			myMs += stageModel.ticker.lastDeltaMs;
			// Even seconds are on: at 2500 ms, 2500 / 1000 = 2, which is even, so on; at 3200 ms
			// it is off.
			boolean on = myMs / BLINK_MS % 2 == 0;
			if (on == myIsBlinkOn) return;
			myIsBlinkOn = on;
			updateLight();
		}
	};

	public Tower(String name) {
		super(name, DISTANCE);
		setParallaxDistance(DISTANCE);
	}

	protected void doPlay(boolean value) {
		// The blink advances only while the stage plays; when paused, the light keeps its last
		// phase.
		if (value) stageModel.ticker.onTick.add(onTick);
		else stageModel.ticker.onTick.remove(onTick);
	}

	protected void lightChild(DisplayObject dob, float distance) {
		if (!"light".equals(dob.name)) {
			super.lightChild(dob, distance);
			return;
		}
		boolean on = stageModel.light.isDarkForHuman() && myIsBlinkOn;
		dob.setVisible(on);
		if (on) setDistanceColorTransform(dob, distance, "light");
	}
}
