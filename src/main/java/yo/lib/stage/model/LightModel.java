/*
 * Derives the stage's light colors from the sun and moon elevations and from the weather.
 * onMomentModelChange reads the astro state, picks sun and moon colors from elevation
 * interpolators, and chooses the brighter one as the space light. It then blends that light toward
 * an overcast color and a mist cover to get the ambient light. The overcast sheet color is
 * computed lazily and cached until invalidateOvercastSheetLight or onThunderChange clears the
 * cache. Whenever the visible light changes, a light delta is requested on the stage model.
 */
package yo.lib.stage.model;

import rs.lib.D;
import rs.lib.astro.SunMoonState;
import rs.lib.color.ColorUtil;
import rs.lib.color.HslColor;

import yo.lib.model.weather.model.Precipitation;
import yo.lib.model.weather.model.Weather;
import yo.lib.stage.model.light.CloudLightForCleanSkyInterpolator;
import yo.lib.stage.model.light.MoonLightInterpolator;
import yo.lib.stage.model.light.OvercastSheetBrightnessInterpolator;
import yo.lib.stage.model.light.SunlightColorInterpolator;

public final class LightModel {
	/**
	 * MATERIAL_SNOW's string is also compared against the precipitation mode in
	 * adjustBrightnessWithPrecipitation.
	 */
	public static final String MATERIAL_AIR_SNOW = "air_snow";
	public static final String MATERIAL_SNOW = "snow";
	public static final String MATERIAL_LIGHT = "light";
	public static final String MATERIAL_GROUND = "ground";
	public static float DEFAULT_SNOW_REFLECTION_RATIO = 2.5F;
	public static float DEFAULT_AIR_SNOW_REFLECTION_RATIO = 4.5F;
	public static float OVERCAST_AIR_SNOW_REFLECTION_RATIO = 2.5F;
	public static float DESKTOP_DEFAULT_AIR_SNOW_REFLECTION_RATIO = 4.5F;
	public static int NORMAL_OVERCAST_LIGHT_COLOR = 13158620;
	public static int NORMAL_OVERCAST_SHEET_LIGHT_COLOR = 16777215;
	public static int THUNDERSTORM_LIGHT_COLOR = 8947848;
	private int mySunLightColor = 0xFFFFFF;
	private int myMoonLightColor = 0xFFFFFF;
	public int spaceLightColor = 0xFFFFFF;
	private int myAmbientLightColor = 0xFFFFFF;
	private YoStageModel myModel;
	private Weather myWeather;
	private int myOvercastSheetLightColor = 0xFFFFFF;
	/**
	 * Cache flag for myOvercastSheetLightColor; while it is true, getOvercastSheetLightColor
	 * returns the stored color without recomputing it.
	 */
	private boolean myValidOvercastSheetLight;
	private SunlightColorInterpolator mySunlightColorInterpolator = new SunlightColorInterpolator();
	private MoonLightInterpolator myMoonLightInterpolator = new MoonLightInterpolator();
	private CloudLightForCleanSkyInterpolator myCloudLightForCleanSkyInterpolator = new CloudLightForCleanSkyInterpolator();

	private OvercastSheetBrightnessInterpolator myOvercastSheetBrightnessInterpolator = new OvercastSheetBrightnessInterpolator();
	private HslColor myTempHsl = new HslColor();
	private HslColor myTempHsl2 = new HslColor();
	
	public LightModel (YoStageModel model) {
		myModel = model;
		myWeather = myModel.momentModel.weather;
	}
	
	public void dispose () {
	}
	
	void onMomentModelChange () {
		SunMoonState sunMoonState = myModel.getAstro().sunMoonState;
		// If either position is missing, the error is logged and all colors keep their previous
		// values, so no light delta is requested.
		if (sunMoonState.sunPosition == null) {
			D.severe("LightModel, myModel.astro.sunPosition missing");
		} else if (sunMoonState.moonPosition == null) {
			D.severe("LightModel, moonPosition missing");
		} else {
			double sunElevation = sunMoonState.sunPosition.elevation;
			int finalSunColorInt = (Integer)mySunlightColorInterpolator.get((float)sunElevation);
			mySunLightColor = finalSunColorInt;

			double moonElevation = sunMoonState.moonPosition.elevation;
			myMoonLightColor = (Integer)myMoonLightInterpolator.get((float)moonElevation);

			// The space light starts as the sun color and switches to the moon color only when the
			// moon is above the horizon and its color has a higher human luminance.
			spaceLightColor = finalSunColorInt;
			if (moonElevation > 0) {
				float sunluminance = ColorUtil.getHumanLuminance(finalSunColorInt);
				float moonLuminance = ColorUtil.getHumanLuminance(myMoonLightColor);
				if (moonLuminance > sunluminance) spaceLightColor = myMoonLightColor;
			}
			updateAmbientLightColor(spaceLightColor);
		}
	}
	
	public void invalidateOvercastSheetLight()  {
		myValidOvercastSheetLight = false;
	}
	
	void onThunderChange()  {
		myValidOvercastSheetLight = false;
		// The sheet color depends on the thunderstorm state, so a light delta is requested to make
		// the recomputed color get picked up.
		myModel.requestDelta().light = true;
	}

	/**
	 * Without a thunderstorm, the normal overcast color is used at twice the sun light's
	 * luminance; with a thunderstorm, the thunderstorm color is used at the undoubled luminance.
	 * The precipitation adjustment runs after that choice.
	 */
	private int computeOvercastLightColor () {
		int color = NORMAL_OVERCAST_LIGHT_COLOR;
		float luminance = ColorUtil.getHumanLuminance(mySunLightColor);

		if (myModel.getWeather().sky.thunderstorm.have()) {
			color = THUNDERSTORM_LIGHT_COLOR;
		} else {
			// Doubling can push luminance above 1, and adjustBrightnessWithPrecipitation leaves
			// values outside 0.8 to 1 untouched.
			luminance *= 2;
		}
		
		luminance = adjustBrightnessWithPrecipitation(luminance);
		color = ColorUtil.applyColorBrightness(color, luminance);

		return color;
	}
	
	private int applyMistToAmbientLightColor (int ambientLightColor) {
		float visibility = myModel.air.getAirVisibilityM();
		
		// A NaN visibility means no mist. At 11200 m or more, the color is returned unchanged.
		if (!Float.isNaN(visibility) && visibility < 11200) {
			// mist decreases light at function of visibility
			float maxVisibility = 11200;
			float minVisibility = 6400;
			float alpha = visibility;
			// Visibility is mapped linearly from the 6400 to 11200 range onto 0 to 1 and clamped.
			// For example, 8800 m gives (8800 - 6400) / 4800 = 0.5, so the mist color covers at
			// strength 0.5; anything below 6400 gives full strength 1.
			alpha = (alpha - minVisibility) / (maxVisibility - minVisibility);
			alpha = Math.max(0.0f, Math.min(1, alpha));
			ambientLightColor = ColorUtil.applyCover(ambientLightColor, ColorUtil.buildColor24(myModel.air.mistColor, 1.0f - alpha));
		}
		
		return ambientLightColor;
	}

	public int getCloudsLightColor () {
		// When overcast, the cached sheet color is multiplied by one of two fixed colors chosen by
		// the thunderstorm state. Otherwise the color comes from the clean-sky interpolator keyed
		// by sun elevation.
		if (myWeather.sky.isOvercast())
			return ColorUtil.multiply(myModel.getWeather().sky.thunderstorm.have() ? 10729932 : 12375531,
					getOvercastSheetLightColor());

		double sunElevation = myModel.getAstro().sunMoonState.sunPosition.elevation;
		return (Integer)myCloudLightForCleanSkyInterpolator.get((float)sunElevation);
	}
	
	public int getOvercastSheetLightColor () {
		if (myValidOvercastSheetLight)
			return myOvercastSheetLightColor;

		// The flag is set before computing, so the result stays cached until it is invalidated
		// again.
		myValidOvercastSheetLight = true;
		double sunElevation = myModel.getAstro().sunMoonState.sunPosition.elevation;
		
		float luminance = (Float)myOvercastSheetBrightnessInterpolator.get((float)sunElevation);
		luminance = adjustBrightnessWithPrecipitation(luminance);

		int color = NORMAL_OVERCAST_SHEET_LIGHT_COLOR;
		if (myModel.getWeather().sky.thunderstorm.have()) {
			color = THUNDERSTORM_LIGHT_COLOR;
			// During a flash, the thunderstorm color is covered toward white with alpha 0.5 plus
			// the flash cover alpha, capped at 1; for example, a flash alpha of 0.3 gives 0.8. The
			// interpolated luminance is used only in the non-thunderstorm branch.
			if (myModel.thunder.isFlash()) {
				float alpha = 0.5f + myModel.thunder.findFlashCoverAlpha();
				alpha = Math.min(1.0f, alpha);
				color = ColorUtil.applyAlphaCover(color, alpha, 0xFFFFFF);
			}
		} else {
			color = ColorUtil.applyColorBrightness(color, luminance);
		}
		
		myOvercastSheetLightColor = color;

		return myOvercastSheetLightColor;
	}

	private float adjustBrightnessWithPrecipitation(float luminance) {
		Precipitation precipitation = myWeather.sky.precipitation;
		if (precipitation.have()) {
			// Luminance in 0.8 to 1 is remapped onto 0.8 to maxLum. For snow or hail, maxLum is 1,
			// so the value is unchanged; for any other precipitation, maxLum is 0.8, so 0.9
			// becomes 0.8 + 0 * 0.1 / 0.2 = 0.8.
			float maxLum = (MATERIAL_SNOW.equals(precipitation.mode) || "hail".equals(precipitation.mode)) ? 1.0f : 0.8f;
			// let's create mapping of range [0.8..1] to [0.8..maxLum]
			final float a = 0.8f;
			final float b = 1.0f;
			if (luminance < 0.8f || luminance > 1.0f) {
				// leave it be
			} else {
				luminance = a + (maxLum - a)*(luminance - a)/(b - a);
			}
		}
		return luminance;
	}

	private void updateAmbientLightColor(int lightColor) {
		int ambientLightColor = lightColor;
		
		float overcastPhase = myWeather.sky.getOvercastTransitionPhase();
		// A phase of exactly 0 skips the overcast computation; otherwise the light is tinted
		// toward the overcast color by the phase amount.
		if (overcastPhase != 0) {
			int overcastLightColor = computeOvercastLightColor();
			ambientLightColor = ColorUtil.tintColor(lightColor, overcastLightColor, overcastPhase);
		}
		ambientLightColor = applyMistToAmbientLightColor(ambientLightColor);
		// A delta is requested only when the final ambient color differs, so repeated identical
		// updates stay silent.
		if (myAmbientLightColor != ambientLightColor) {
			myAmbientLightColor = ambientLightColor;
			myModel.requestDelta().light = true;
		}
	}

	public int getAmbientLightColor() {
		return myAmbientLightColor;
	}

	/**
	 * @category helper
	 */
	public boolean isDarkForHuman () {
		// The ambient light counts as dark when its human luminance is below 0.5.
		float lum = ColorUtil.getHumanLuminance(myAmbientLightColor);
		return lum < 0.5;
	}

}
