package yo.lib.stage.sky.model;

import rs.lib.astro.HorizontalPosition;
import rs.lib.color.AlphaColor;
import rs.lib.color.ColorUtil;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.Point;

import yo.lib.model.location.LocationInfo;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.stage.util.PointInterpolator;

/**
 * The sky as seen on the stage: where the sun and moon stand, how big they look, the sky colour
 * by height, clouds and mist. Screen elevation runs from 0 at the horizon line to
 * SCREEN_ELEVATION_RANGE at the sky top; the view faces the equator, SCREEN_AZIMUTH_RANGE to each
 * side across half the width. onChange re-dispatches the stage model's changes after the sky
 * followed them, and a change with all set when the sky's size changes.
 */
public class SkyModel {
	public static final float SCREEN_ELEVATION_RANGE = 70;
	public static final float SCREEN_AZIMUTH_RANGE = 120;
	/**
	 * Distance of the air over which the horizon is seen
	 */
	public static final float HORIZON_DISTANCE_M = 3000;
	public static final int OVERCAST_COLOR = 0xB4BAC2;
	private static final PointInterpolator ourTopColor = new PointInterpolator(-18, 0x02040C, -10, 0x0A1430, -4, 0x24346A, 0, 0x3C5A96, 6, 0x3F78C8, 20, 0x2F6FD0);
	private static final PointInterpolator ourHorizonColor = new PointInterpolator(-18, 0x060A18, -10, 0x141E40, -4, 0x5A4A70, 0, 0xE08A5A, 4, 0xF0C090, 10, 0xB8D4F0, 20, 0xA8CCF2);
	private static final PointInterpolator ourSunColor = new PointInterpolator(-2, 0xFF6030, 2, 0xFF9050, 8, 0xFFE0A0, 20, 0xFFFFFF);
	public final Signal onChange = new Signal();
	public final YoStageModel stageModel;
	private float myX, myY, myWidth, myHeight, myHorizonY;
	private Point mySunPoint = new Point(), myMoonPoint = new Point();
	private MistCover myMistCover = new MistCover();

	private EventListener onStageModelChange = new EventListener() {
		public void onEvent(Event e) {
			update();
			onChange.dispatch(e);
		}
	};

	public SkyModel(YoStageModel model) {
		stageModel = model;
		model.onChange.add(onStageModelChange);
	}

	/**
	 * Place of the sky on the stage, its size and its horizon line, in pixels.
	 */
	public void setGeometry(float x, float y, float width, float height, float horizonY) {
		myX = x;
		myY = y;
		if (myWidth == width && myHeight == height && myHorizonY == horizonY) return;
		myWidth = width;
		myHeight = height;
		myHorizonY = horizonY;
		update();
		YoStageModelDelta delta = new YoStageModelDelta();
		delta.all = true;
		onChange.dispatch(new DeltaEvent("change", delta));
	}

	private void update() {
		project(stageModel.getAstro().sunMoonState.sunPosition, mySunPoint);
		project(stageModel.getAstro().sunMoonState.moonPosition, myMoonPoint);
	}

	private void project(HorizontalPosition p, Point out) {
		LocationInfo info = stageModel.momentModel.location.getInfo();
		double view = info == null || info.getLatitude() >= 0 ? 180 : 0;
		double d = ((p.azimuth - view) % 360 + 540) % 360 - 180;
		out.x = myWidth / 2 * (1 + (float) d / SCREEN_AZIMUTH_RANGE);
		out.y = elevationToY((float) p.elevation);
	}

	/**
	 * Screen line of the elevation; the sky top keeps a tenth of the range free.
	 */
	private float elevationToY(float elevation) {
		return myHorizonY * (1 - Math.min(elevation, 0.9f * SCREEN_ELEVATION_RANGE) / SCREEN_ELEVATION_RANGE);
	}

	private float getSunElevation() {
		return (float) stageModel.getAstro().sunMoonState.sunPosition.elevation;
	}

	/**
	 * Colour of the sky at the screen elevation: from the horizon colour to the top colour, both
	 * following the sun, then toward the overcast sheet.
	 */
	public int getSkyColor(float elevation) {
		float sun = getSunElevation();
		float t = Math.max(0, Math.min(1, elevation / SCREEN_ELEVATION_RANGE));
		int c = ColorUtil.tintColor((Integer) ourHorizonColor.get(sun), (Integer) ourTopColor.get(sun), t);
		float phase = stageModel.getWeather().sky.getOvercastTransitionPhase();
		if (phase != 0) c = ColorUtil.tintColor(c, ColorUtil.multiply(OVERCAST_COLOR, stageModel.light.getOvercastSheetLightColor()), phase);
		return c;
	}

	public int getSunColor() {
		return (Integer) ourSunColor.get(getSunElevation());
	}

	public boolean isSunVisible() {
		return !isCoveredWithClouds() && getSunElevation() > -1;
	}

	public boolean isCoveredWithClouds() {
		return stageModel.getWeather().sky.isOvercast();
	}

	public Point getSunPoint() {
		return mySunPoint;
	}

	public float getSunDiameter() {
		return myHeight * 0.06f;
	}

	public Point getMoonPoint() {
		return myMoonPoint;
	}

	public float getMoonDiameter() {
		return myHeight * 0.045f;
	}

	public float getMoonScreenElevation() {
		if (myHorizonY <= 0) return (float) stageModel.getAstro().sunMoonState.moonPosition.elevation;
		return (1 - myMoonPoint.y / myHorizonY) * SCREEN_ELEVATION_RANGE;
	}

	/**
	 * The dark side shows the sky behind the moon, a little lit by the earth.
	 */
	public int createMoonDarkColor() {
		return ColorUtil.tintColor(getSkyColor(getMoonScreenElevation()), 0x404040, 0.15f);
	}

	public MistCover getMistCover() {
		return myMistCover;
	}

	/**
	 * The sun disc is gone once the mist before it reaches half.
	 */
	public static float getSunCoverAlpha(float mistAlpha) {
		return Math.min(1, 2 * mistAlpha);
	}

	public float getX() {
		return myX;
	}

	public float getY() {
		return myY;
	}

	public float getHorizonY() {
		return myHorizonY;
	}

	public class MistCover {
		/**
		 * Mist at the screen line y: the horizon's air, thinning to nothing 70% of the way up.
		 */
		public AlphaColor getAlphaColorForY(float y, AlphaColor out) {
			float k = myHorizonY <= 0 ? 0 : Math.max(0, Math.min(1, 1 - (myHorizonY - y) / (0.7f * myHorizonY)));
			out.color = stageModel.air.mistColor;
			out.alpha = k * stageModel.air.findCoverAlpha(HORIZON_DISTANCE_M);
			return out;
		}
	}
}
