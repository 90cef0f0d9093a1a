package yo.lib.stage.sky.model;

import yo.lib.stage.util.PointInterpolator;

/**
 * Sun elevation (degrees) to the strength (0..1) of the sun's crown: small near the horizon, full
 * high in the sky.
 */
public class SunCrownAlphaInterpolator extends PointInterpolator {
	public static final SunCrownAlphaInterpolator instance = new SunCrownAlphaInterpolator();

	public SunCrownAlphaInterpolator() {
		super(0, 0.6f, 10, 0.9f, 30, 1f);
	}
}
