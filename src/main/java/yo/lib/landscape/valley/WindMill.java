package yo.lib.landscape.valley;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;

import yo.lib.stage.landscape.parts.StaticObjectPart;

/**
 * The wind mill: its "blades" turn with the wind, faster in a stronger one and the other way when
 * it blows from the other side.
 */
public class WindMill extends StaticObjectPart {
	/**
	 * Radians per second for each m/s of wind, and the most the blades turn
	 */
	private static final float SPEED_PER_WIND = 0.15f;
	private static final float MAX_SPEED = 3;
	private DisplayObject myBlades;
	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			float speed = ((ValleyLandscape) getLandscape()).getWindModel().getSpeed() * SPEED_PER_WIND;
			speed = Math.max(-MAX_SPEED, Math.min(MAX_SPEED, speed));
			myBlades.setRotation(myBlades.getRotation() + speed * stageModel.ticker.lastDeltaMs / 1000);
		}
	};

	public WindMill(String name, float distance) {
		super(name, distance);
		snowInWinter = true;
	}

	protected void doAttach() {
		myBlades = getContentDob().getChildByName("blades");
		super.doAttach();
	}

	protected void doDetach() {
		myBlades = null;
	}

	protected void doPlay(boolean value) {
		if (myBlades == null) return;
		if (value) stageModel.ticker.onTick.add(onTick);
		else stageModel.ticker.onTick.remove(onTick);
	}
}
