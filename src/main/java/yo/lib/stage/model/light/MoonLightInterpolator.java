package yo.lib.stage.model.light;

import yo.lib.stage.util.PointInterpolator;

/**
 * Moon elevation (degrees) to the colour of its light, brighter than the night sun light once the
 * moon is up.
 */
public class MoonLightInterpolator extends PointInterpolator {
	public MoonLightInterpolator() {
		super(0, 0x303850, 10, 0x485878, 30, 0x5A6A90);
	}
}
