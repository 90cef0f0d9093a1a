/*
 * Shows the garland in the winter season only and colours its bulbs: lit as MATERIAL_LIGHT in the
 * dark, and with no material by day. While the garland is visible and it is dark, the tick
 * listener counts ms, and every BLINK_MS it redraws the bulbs, each shown with a 70% chance.
 * update() runs on attach and on all, day or light changes, and makes every bulb visible again,
 * which clears any blink state.
 */
package yo.lib.stage.landscape.parts.garland;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.model.location.climate.SeasonMap;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.LightModel;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * A garland of bulbs (the children of its content), hung in winter: in the dark its bulbs shine
 * and blink, by day they hang unlit.
 */
public class GarlandPart extends LandscapePart {
	private static final long BLINK_MS = 600;
	private long myMs;

	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			// When hidden or in light the counter does not advance either, so blinking resumes
			// from where it stopped.
			if (!myDob.isVisible() || !stageModel.light.isDarkForHuman()) return;
			myMs += stageModel.ticker.lastDeltaMs;
			if (myMs < BLINK_MS) return;
			// Resets to 0 instead of subtracting BLINK_MS, so a long frame gives a single blink:
			// 650 ms elapsed blinks once and restarts the count at 0.
			myMs = 0;
			DisplayObjectContainer c = getContentDob();
			for (int i = 0; i < c.children.size(); i++) c.children.get(i).setVisible(Math.random() < 0.7);
		}
	};

	public GarlandPart(String name) {
		super(name);
	}

	protected void doAttach() {
		update();
		stageModel.ticker.onTick.add(onTick);
	}

	protected void doDetach() {
		stageModel.ticker.onTick.remove(onTick);
	}

	protected void doStageModelChange(YoStageModelDelta delta) {
		if (delta.all || delta.day || delta.light) update();
	}

	private void update() {
		myDob.setVisible(SeasonMap.SEASON_WINTER.equals(stageModel.getDay().getSeasonId()));
		boolean dark = stageModel.light.isDarkForHuman();
		DisplayObjectContainer c = getContentDob();
		for (int i = 0; i < c.children.size(); i++) {
			DisplayObject bulb = c.children.get(i);
			bulb.setVisible(true);
			setDistanceColorTransform(bulb, 0, dark ? LightModel.MATERIAL_LIGHT : null);
		}
	}
}
