/*
 * Moves and tints one glow sprite to follow the sky model; after init, each model change reruns
 * update.
 */
package yo.lib.stage.sky.space;

import rs.lib.color.AlphaColor;
import rs.lib.color.CtvUtil;
import rs.lib.display.RsBox;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Point;
import rs.lib.pixi.Sprite;

import yo.lib.stage.YoStage;
import yo.lib.stage.sky.model.SkyModel;
import yo.lib.stage.sky.model.SunCrownAlphaInterpolator;

/**
 * Glare of the sun over the landscape. The stage places the box at the sky's origin; the glow
 * follows the sun, fading in mist and low in the sky.
 */
public class SunGlowBox extends RsBox {
	private YoStage myHost;
	private SkyModel myModel;
	private Sprite myGlow;
	private AlphaColor myTempAlphaColor = new AlphaColor();
	private float[] myCtv = CtvUtil.createVector();

	private EventListener onSkyChange = new EventListener() {
		public void onEvent(Event e) {
			update();
		}
	};

	public SunGlowBox(YoStage host) {
		myHost = host;
		name = "sunGlow";
	}

	public void init() {
		// Host model and sky atlas must be ready; update runs once so the glow is right before any
		// change.
		myModel = myHost.getModel().getSkyModel();
		myGlow = Sun.center(myHost.getCoreTextures().skyAtlasTask.getAtlas().createImage("sun_glow"));
		addChild(myGlow);
		myModel.onChange.add(onSkyChange);
		update();
	}

	protected void doDispose() {
		// myModel is null when init never ran.
		if (myModel != null) myModel.onChange.remove(onSkyChange);
	}

	private void update() {
		float elevation = (float) myModel.stageModel.getAstro().sunMoonState.sunPosition.elevation;
		boolean visible = myModel.isSunVisible();
		myGlow.setVisible(visible);
		// Hidden when overcast or the sun is below -1 degrees; the rest is skipped then.
		if (!visible) return;
		Point p = myModel.getSunPoint();
		myGlow.setX(p.x);
		myGlow.setY(p.y);
		// Glow spans five sun diameters: height 500 gives a 30 px sun, so a 300 px texture scales
		// to 0.5.
		float scale = 5 * myModel.getSunDiameter() / myGlow.getTexture().getWidth();
		myGlow.setScaleX(scale);
		myGlow.setScaleY(scale);
		float mist = myModel.getMistCover().getAlphaColorForY(p.y, myTempAlphaColor).alpha;
		// Mist 0.25 covers half the sun, and elevation 10 gives 0.9, so alpha is 0.45.
		float alpha = (1 - SkyModel.getSunCoverAlpha(mist)) * (Float) SunCrownAlphaInterpolator.instance.get(elevation);
		CtvUtil.fillVectorWithLightAndCover(myCtv, myModel.getSunColor(), 0, alpha);
		myGlow.setColorTransform(myCtv);
	}
}
