package yo.lib.landscape.valley;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.stage.landscape.parts.StaticObjectPart;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * Houses far away. Each window of the "windows" child shines in the dark until its own bedtime
 * (21 to 25 o'clock) and again from its own waking hour (5 to 8).
 */
public class Village extends StaticObjectPart {
	public Village(String name) {
		this(name, 1500);
	}

	protected Village(String name, float distance) {
		super(name, distance);
		snowInWinter = true;
	}

	protected void doStageModelChange(YoStageModelDelta delta) {
		super.doStageModelChange(delta);
		if (delta.momentModelDelta != null && delta.momentModelDelta.moment) updateLight();
	}

	protected void lightChild(DisplayObject dob, float distance) {
		if (!"windows".equals(dob.name)) {
			super.lightChild(dob, distance);
			return;
		}
		DisplayObjectContainer windows = (DisplayObjectContainer) dob;
		boolean dark = stageModel.light.isDarkForHuman();
		float hour = stageModel.moment.getLocalRealHour();
		for (int i = 0; i < windows.children.size(); i++) {
			DisplayObject w = windows.children.get(i);
			boolean on = dark && isAwake(i, hour);
			w.setVisible(on);
			if (on) setDistanceColorTransform(w, distance, "light");
		}
	}

	/**
	 * The hours are spread over the windows by their index, so they stay the same from day to day.
	 */
	static boolean isAwake(int index, float hour) {
		float sleep = 21 + index * 37 % 40 / 10f;
		float wake = 5 + index * 53 % 30 / 10f;
		if (hour < wake) hour += 24;
		return hour < sleep;
	}
}
