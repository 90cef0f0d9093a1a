/*
 * Draws one street lantern whose left and right lamps sway in the wind and switch between lit and
 * unlit art depending on darkness. On attach, each lamp display object gets a VerticalStick
 * spring, the sticks get the wind force read from the parent Lanterns, and the colors are
 * refreshed. Light changes in the stage model rerun the refresh, and the parent's wind changes
 * reach the sticks through onWindSpeedChange.
 */
package yo.lib.landscape.town;

import rs.lib.physics.VerticalStick;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

public class Lantern extends LandscapePart {
	private VerticalStick myLeftStick;
	private VerticalStick myRightStick;
	private float myDistance;

	public Lantern(float distance, String name) {
		super(name);
		this.myDistance = distance;
	}

	protected void doAttach() {
		this.myLeftStick = createLampStick(getContentDob().getChildByName("leftLamp"));
		this.myRightStick = createLampStick(getContentDob().getChildByName("rightLamp"));

		updateSticksForce();

		update();
	}

	protected void doDetach() {
	}

	protected void doStageModelChange(YoStageModelDelta delta) {
		if ((delta.all) || (delta.light)) {
			update();
		}
	}

	private void update() {
		boolean isDark = this.stageModel.light.isDarkForHuman();

		DisplayObject body = getContentDob().getChildByName("body");
		setDistanceColorTransform(body, Lanterns.DISTANCE);

		DisplayObject light = getContentDob().getChildByName("ground_light");
		// The ground glow is shown only when it is dark for a human, and it is tinted only then.
		light.setVisible(isDark);
		if (isDark) setDistanceColorTransform(light, Lanterns.DISTANCE, "light");

		updateLampLight((DisplayObjectContainer) getContentDob().getChildByName("leftLamp"));
		updateLampLight((DisplayObjectContainer) getContentDob().getChildByName("rightLamp"));
	}

	private void updateLampLight(DisplayObjectContainer container) {
		boolean isDark = this.stageModel.light.isDarkForHuman();

		DisplayObject body = container.getChildByName("body");
		setDistanceColorTransform(body, Lanterns.DISTANCE);

		DisplayObject light = container.getChildByName("light_on");
		DisplayObject noLight = container.getChildByName("light_off");

		// Exactly one of the lit and unlit lamp images is visible at a time.
		light.setVisible(isDark);
		noLight.setVisible(!isDark);

		if (isDark) setDistanceColorTransform(light, Lanterns.DISTANCE, "light");
		else {
			setDistanceColorTransform(noLight, Lanterns.DISTANCE);
		}
	}

	private VerticalStick createLampStick(DisplayObject lampDob) {
		VerticalStick out = new VerticalStick(lampDob);
		// Spring stiffness is randomized per lamp between 5.6 and 8.0, so the two lamps get
		// different values.
		out.setTensionK((float) (8.0D * (0.7F + 0.3F * Math.random())));
		out.setSpeedDragFactor(0.98F);
		return out;
	}

	private void updateSticksForce() {
		// The parent's stored force is negated before use, and both lamps get the same value. The
		// cast requires this part to be a child of Lanterns.
		float windForce = -((Lanterns) this.myParent).getLanternWindForce();
		this.myLeftStick.setForce(windForce);
		this.myRightStick.setForce(windForce);
	}

	public void onWindSpeedChange() {
		updateSticksForce();
	}
}
