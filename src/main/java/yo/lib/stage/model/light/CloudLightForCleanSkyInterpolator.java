package yo.lib.stage.model.light;

import yo.lib.stage.util.PointInterpolator;

/**
 * Sun elevation (degrees) to the colour of clouds in a sky that is not overcast: lit pink at
 * sunrise and sunset, white by day, dark at night.
 */
public class CloudLightForCleanSkyInterpolator extends PointInterpolator {
	public CloudLightForCleanSkyInterpolator() {
		super(-12, 0x1A2030, -6, 0x404860, -2, 0xA07080, 0, 0xF0A080, 4, 0xFFD8C0, 10, 0xFFFFFF);
	}
}
