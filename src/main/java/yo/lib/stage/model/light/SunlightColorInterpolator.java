package yo.lib.stage.model.light;

import yo.lib.stage.util.PointInterpolator;

/**
 * Sun elevation (degrees) to the colour of the light it gives: night blue, dusk violet, red at the
 * horizon, white by day.
 */
public class SunlightColorInterpolator extends PointInterpolator {
	public SunlightColorInterpolator() {
		super(-12, 0x1E2846, -6, 0x3A4A78, -2, 0x8A7A9A, 0, 0xE09070, 3, 0xF8C8A0, 8, 0xFFF0E0, 15, 0xFFFFFF);
	}
}
