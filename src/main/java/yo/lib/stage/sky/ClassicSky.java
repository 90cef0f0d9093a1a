/*
 * Draws the sky as stacked layers and redraws them in doLayout from the sky model and the weather.
 * The constructor creates the band quads and adds the other layers. init() starts the core texture
 * load if needed, hands the sky atlas to the sun, moon and clouds, creates the stars and the
 * overcast sprite, and subscribes to sky changes and the ticker. Each sky change invalidates the
 * layout, and each tick advances the cloud field. doLayout does nothing until init has created the
 * overcast sprite.
 */
package yo.lib.stage.sky;

import java.util.Random;

import rs.lib.color.ColorUtil;
import rs.lib.color.CtvUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Quad;
import rs.lib.pixi.Sprite;
import rs.lib.task.CompositeTask;
import rs.lib.texture.TextureAtlas;

import yo.lib.stage.YoStage;
import yo.lib.stage.YoStageCoreTextures;
import yo.lib.stage.sky.clouds.classicCloudField.ClassicCloudField;
import yo.lib.stage.sky.model.SkyModel;
import yo.lib.stage.sky.space.MoonBox;
import yo.lib.stage.sky.space.SunBox;

/**
 * The sky of the stage, from back to front: colour bands down to the horizon, stars, the moon,
 * the sun, the cloud field and the overcast sheet. init() loads the stage textures if they are
 * not loaded yet.
 */
public class ClassicSky extends Sky {
	private static final int BAND_COUNT = 8;
	private static final int STAR_COUNT = 40;
	private DisplayObjectContainer myBands = new DisplayObjectContainer();
	private DisplayObjectContainer myStars = new DisplayObjectContainer();
	private MoonBox myMoonBox;
	private SunBox mySunBox;
	private ClassicCloudField myCloudField;
	private Sprite myOvercast;
	private float[] myCtv = CtvUtil.createVector();

	private EventListener onSkyChange = new EventListener() {
		public void onEvent(Event e) {
			invalidate();
		}
	};

	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			myCloudField.tick(getStageModel().ticker.lastDeltaMs);
		}
	};

	public ClassicSky(YoStage host, SkyModel model) {
		super(host, model);
		name = "classicSky";
		for (int i = 0; i < BAND_COUNT; i++) myBands.addChild(new Quad());
		addChild(myBands);
		addChild(myStars);
		myMoonBox = new MoonBox(this);
		addChild(myMoonBox);
		mySunBox = new SunBox(this);
		addChild(mySunBox);
		myCloudField = new ClassicCloudField(model.stageModel);
		addChild(myCloudField);
	}

	public void init() {
		YoStageCoreTextures textures = myHost.getCoreTextures();
		CompositeTask task = textures.requestLoadTask();
		// The shared load is started only when it is neither finished nor running, so it is not
		// started twice.
		if (!task.isFinished() && !task.isRunning()) task.start();
		TextureAtlas atlas = textures.skyAtlasTask.getAtlas();
		mySunBox.setAtlas(atlas);
		mySunBox.init();
		myMoonBox.setAtlas(atlas);
		myMoonBox.init();
		myCloudField.init(atlas);
		for (int i = 0; i < STAR_COUNT; i++) myStars.addChild(new Sprite(textures.starTextureTask.getTexture()));
		myOvercast = new Sprite(textures.overcastTextureTask.getTexture());
		// Added after the cloud field, so the overcast sheet lies in front of every other layer.
		addChild(myOvercast);
		myModel.onChange.add(onSkyChange);
		getStageModel().ticker.onTick.add(onTick);
		invalidate();
	}

	protected void doDispose() {
		myModel.onChange.remove(onSkyChange);
		getStageModel().ticker.onTick.remove(onTick);
	}

	protected void doLayout() {
		if (myOvercast == null) return;
		float horizon = myModel.getHorizonY();
		// Splits the area above the horizon into equal bands: with a horizon at 400, each band is
		// 50 px tall.
		float h = horizon / BAND_COUNT;
		for (int i = 0; i < BAND_COUNT; i++) {
			Quad q = (Quad) myBands.getChildAt(i);
			q.setY(i * h);
			// Each band is 1 unit taller than its step so neighbours overlap. The last band
			// stretches to the full height, filling the area below the horizon as well.
			q.setSize(myWidth, i == BAND_COUNT - 1 ? myHeight - i * h : h + 1);
			// Each band is coloured at the elevation of its centre: band 0 at 15/16 of
			// SCREEN_ELEVATION_RANGE and the last band at 1/16, so the colour runs from the top
			// down to the horizon.
			q.setColor(myModel.getSkyColor((1 - (i + 0.5f) / BAND_COUNT) * SkyModel.SCREEN_ELEVATION_RANGE));
		}
		float phase = getStageModel().getWeather().sky.getOvercastTransitionPhase();
		float lum = ColorUtil.getHumanLuminance(myModel.getSkyColor(SkyModel.SCREEN_ELEVATION_RANGE));
		// Stars show only when the top of the sky has luminance below 0.2 and the overcast phase
		// is below 1. Their alpha rises from 0 at luminance 0.2 to full at 0.1, scaled by 1 minus
		// the phase.
		myStars.setVisible(phase < 1 && lum < 0.2f);
		myStars.setAlpha(Math.min(1, (0.2f - lum) * 10) * (1 - phase));
		// A fixed seed gives the same star pattern on every layout, so the stars do not jump; they
		// are placed only in the upper 80% of the space above the horizon.
		Random r = new Random(1);
		for (int i = 0; i < STAR_COUNT; i++) {
			Sprite s = (Sprite) myStars.getChildAt(i);
			s.setX(myWidth * r.nextFloat());
			s.setY(horizon * 0.8f * r.nextFloat());
		}
		myCloudField.update(myWidth, horizon);
		myOvercast.setVisible(phase > 0);
		myOvercast.setSize(myWidth, myHeight);
		CtvUtil.fillVectorWithLightAndCover(myCtv, getStageModel().light.getOvercastSheetLightColor(), 0, phase);
		myOvercast.setColorTransform(myCtv);
	}
}
