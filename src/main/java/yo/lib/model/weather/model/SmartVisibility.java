/*
 * Picks a visibility distance from one of three sources, in priority order: an interpolated value,
 * the raw reported value, or an estimate built from the linked sky's precipitation, mist and cloud
 * cover. validate() makes the choice and copies the result into this object. interpolate() fills
 * the interpolated slot and then calls validate(), so after a blend the interpolated value takes
 * precedence over the raw one.
 */
package yo.lib.model.weather.model;

/**
 * Visibility model object that derives its value from the raw visibility, the interpolated visibility
 * or, when neither is provided, from the other ingredients of the sky
 */
public class SmartVisibility extends Visibility {
	/**
	 * Distance for a mist type that is set but matched by neither of the branches before it in
	 * findExplicitMistVisibility.
	 */
	private static float DEFAULT_EXPLICIT_MIST_VISIBILITY_M = 2000;
	public Visibility raw = new Visibility();

	// set when the visibility is interpolated
	public Visibility myInterpolated;


	/**
	 * Sky whose clouds, precipitation, mist and error feed both the raw cap in validate and the
	 * automatic estimate.
	 */
	private WeatherSky mySky;

	public SmartVisibility(WeatherSky sky) {
		raw.clear();
		myInterpolated = new Visibility();
		myInterpolated.clear();

		mySky = sky;

	}

	@Override
	public void clear() {
		super.clear();
		raw.clear();
		myInterpolated.clear();
	}

	/**
	 * Recomputes the visibility from the interpolated, raw or automatic value
	 */
	public void validate() {
		if (myInterpolated.isProvided()) {
			this.set(myInterpolated);
		}
		else if (raw.isProvided()) {
			// Under a mostly cloudy sky the raw distance is capped at 4500, and a missing (NaN)
			// raw distance becomes 4500. For example, raw 10000 gives 4500, while raw 3000 stays
			// 3000.
			if ("mostlyCloudy".equals(mySky.clouds.getValue())) {
				float d = raw.getDistance();
				if (Float.isNaN(d)) {
					d = 4500;
				}
				else {
					d = Math.min(d, 4500);
				}
				this.setDistance(d);
			}
			else this.set(raw);
		}
		else {
			// NaN from the estimate means no source applies, and that case is reported as
			// unlimited visibility.
			float distance = autoVisibility();
			if (Float.isNaN(distance)) {
				this.setUnlimited(true);
			}
			else {
				this.setDistance(distance);
			}
		}
	}

	/**
	 * Interpolates between this visibility and another one, unlimited counts as 50000 m
	 * @param v
	 * @param p
	 */
	public void interpolate(SmartVisibility v, float p) {
		float d0 = this.getDistance();
		float d1 = v.getDistance();
		// Both unlimited keeps the result unlimited and skips validate(). Otherwise an unlimited
		// side counts as 50000: this 10000 and other unlimited at p = 0.5 gives 10000 + (50000 -
		// 10000) * 0.5 = 30000.
		if (this.isUnlimited() && v.isUnlimited()) {
			myInterpolated.setUnlimited(true);
		}
		else {
			if (this.isUnlimited()) d0 = 50000;
			if (v.isUnlimited()) d1 = 50000;
			myInterpolated.setDistance(d0 + (d1 - d0) * p);

			validate();
		}
	}


	/**
	 * Tries precipitation, then explicit mist, then cloud cover (4500 for mostly cloudy, 8000 for
	 * overcast). A missing sky, a sky error or any other cloud value leaves NaN.
	 */
	private float autoVisibility() {
		float visibility = Float.NaN;
		if (mySky == null) return visibility;

		if (mySky.error == null) {
			visibility = findPrecipitationVisibility();
			if (Float.isNaN(visibility)) {
				visibility = findExplicitMistVisibility();
				if (Float.isNaN(visibility)) {
					String cloudType = mySky.clouds.getValue();
					if ("mostlyCloudy".equals(cloudType)) {
						visibility = 4500;
					}
					else if ("overcast".equals(cloudType)) {
						visibility = 8000;
					}
				}
			}
		}

		return visibility;
	}

	private float findPrecipitationVisibility() {
		float visibility = Float.NaN;
		Precipitation precipitation = mySky.precipitation;

		String type = precipitation.mode;
		// Any mode other than "no" counts as precipitation. The intensity then gives 11000 for
		// light, 4000 for regular and 1000 for heavy; an unknown intensity leaves NaN, so mist is
		// tried next.
		if (!"no".equals(type)) {
			String intensity = precipitation.intensity;
			if ("light".equals(intensity)) {
				visibility = 11000;
			}
			else if ("regular".equals(intensity)) {
				visibility = 4000;
			}
			else if ("heavy".equals(intensity)) {
				visibility = "rain".equals(type) ? 1000 : 1000;
			}
		}

		return visibility;
	}

	private float findExplicitMistVisibility() {
		String type = mySky.mist.type;

		float visibility = Float.NaN;
		// No mist type means no mist estimate.
		if (type == null) return visibility;

		if ("fog".equals(type)) visibility = 500;
		else if ("haze" == type) visibility = 2000;
		else visibility = DEFAULT_EXPLICIT_MIST_VISIBILITY_M;

		return visibility;
	}

}
