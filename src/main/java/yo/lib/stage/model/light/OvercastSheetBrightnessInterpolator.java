package yo.lib.stage.model.light;

import yo.lib.stage.util.PointInterpolator;

/**
 * Sun elevation (degrees) to the brightness (0..1) of an overcast sheet.
 */
public class OvercastSheetBrightnessInterpolator extends PointInterpolator {
	public OvercastSheetBrightnessInterpolator() {
		super(-12, 0.1f, -6, 0.25f, 0, 0.55f, 10, 0.9f, 20, 1f);
	}
}
