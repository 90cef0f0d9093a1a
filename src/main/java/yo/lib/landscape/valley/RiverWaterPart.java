package yo.lib.landscape.valley;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;

import yo.lib.stage.landscape.parts.StaticObjectPart;

/**
 * The river under the bridge: its "waves" drift to and fro, faster in the wind, and are gone while
 * the river is frozen in winter.
 */
public class RiverWaterPart extends StaticObjectPart {
	private DisplayObject myWaves;
	private float myWavesX;
	private double myPhase = 0;
	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			float wind = Math.abs(((ValleyLandscape) getLandscape()).getWindModel().getSpeed());
			myPhase += stageModel.ticker.lastDeltaMs * (1 + wind / 5) / 1500.0;
			myWaves.setX(myWavesX + 4 * getVectorScale() * (float) Math.sin(myPhase));
		}
	};

	public RiverWaterPart() {
		super("riverWater", 1300);
	}

	protected void doAttach() {
		myWaves = getContentDob().getChildByName("waves");
		if (myWaves != null) myWavesX = myWaves.getX();
		super.doAttach();
	}

	protected void doDetach() {
		myWaves = null;
	}

	protected void doPlay(boolean value) {
		if (myWaves == null) return;
		if (value) stageModel.ticker.onTick.add(onTick);
		else stageModel.ticker.onTick.remove(onTick);
	}

	protected void updateLight() {
		super.updateLight();
		if (myWaves != null) myWaves.setVisible(!isWinter());
	}
}
