/*
 * Places a booth at a fixed depth of 205 meters and recolors its snow, body and container layers
 * from the stage model whenever the whole model or its lighting changes.
 */
package yo.lib.landscape.town;

import rs.lib.pixi.DisplayObject;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

public class Booth extends LandscapePart {
	public static final float DISTANCE = 205.0F;

	public Booth(String name) {
		super(name);
	}

	protected void doInit() {
		// Depth in pixels. With the town's 3.967742 pixels per meter at vector scale 1, this is
		// about 813.4.
		this.pseudoZ = (getLandscape().pixelsPerMeter * DISTANCE);
	}

	protected void doAttach() {
		update();
	}

	protected void doDetach() {
	}

	protected void doStageModelChange(YoStageModelDelta delta) {
		// A full change reruns update and a light-only change calls updateLight directly; both
		// paths end in updateLight.
		if (delta.all) {
			update();
		} else if (delta.light)
			updateLight();
	}

	private void update() {
		updateLight();
	}

	private void updateLight() {
		float[] ct;
		// The snow layer is optional and is skipped when absent, but body and container are looked
		// up without a null check.
		DisplayObject dob = getContentDob().getChildByName("snow");
		if (dob != null) {
			ct = dob.requestColorTransform();
			this.stageModel.findColorTransform(ct, DISTANCE, "snow");
			dob.applyColorTransform();
		}

		dob = getContentDob().getChildByName("body");
		ct = dob.requestColorTransform();
		this.stageModel.findColorTransform(ct, DISTANCE);
		dob.applyColorTransform();

		dob = getContentDob().getChildByName("container");
		ct = dob.requestColorTransform();
		this.stageModel.findColorTransform(ct, DISTANCE, "light");
		dob.applyColorTransform();
	}
}
