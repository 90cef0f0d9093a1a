package yo.lib.stage.model;

import rs.lib.color.ColorUtil;

import yo.lib.model.weather.model.SmartVisibility;

/**
 * The air between the eye and things: visibility from the weather and the mist colour lit by the
 * space light.
 */
public class AirModel {
	public static final int MIST_COLOR = 0xD8DEE6;
	/**
	 * Visibility taken when the weather gives none or unlimited
	 */
	public static final float CLEAR_VISIBILITY_M = 50000;
	public int mistColor = MIST_COLOR;
	private YoStageModel myModel;

	AirModel(YoStageModel model) {
		myModel = model;
	}

	/**
	 * Metres, NaN when unlimited or unknown.
	 */
	public float getAirVisibilityM() {
		SmartVisibility v = myModel.getWeather().visibility;
		return v.isUnlimited() ? Float.NaN : v.getDistance();
	}

	/**
	 * Alpha of the mist seen over a thing distance metres away; 5% of contrast is left at the
	 * visibility distance.
	 */
	public float findCoverAlpha(float distance) {
		float v = getAirVisibilityM();
		if (Float.isNaN(v)) v = CLEAR_VISIBILITY_M;
		return 1 - (float) Math.exp(-3 * Math.max(0, distance) / Math.max(1, v));
	}

	/**
	 * @return true when the mist colour changed
	 */
	boolean update() {
		int c = ColorUtil.multiply(MIST_COLOR, myModel.light.spaceLightColor);
		if (c == mistColor) return false;
		mistColor = c;
		return true;
	}
}
