package yo.lib.stage.util;

import rs.lib.color.ColorUtil;

/**
 * Interpolates between points sorted by x: Integer values mix as 0xRRGGBB colours, Float values
 * linearly. Outside the points the first or last value holds.
 */
public class PointInterpolator {
	private float[] myX;
	private Object[] myValues;

	/**
	 * @param xAndValues x, value, x, value...
	 */
	public PointInterpolator(Object... xAndValues) {
		int n = xAndValues.length / 2;
		myX = new float[n];
		myValues = new Object[n];
		for (int i = 0; i < n; i++) {
			myX[i] = ((Number) xAndValues[2 * i]).floatValue();
			myValues[i] = xAndValues[2 * i + 1];
		}
	}

	public Object get(float x) {
		if (x <= myX[0]) return myValues[0];
		for (int i = 1; i < myX.length; i++) {
			if (x > myX[i]) continue;
			Object a = myValues[i - 1], b = myValues[i];
			float t = (x - myX[i - 1]) / (myX[i] - myX[i - 1]);
			if (a instanceof Integer) return ColorUtil.tintColor((Integer) a, (Integer) b, t);
			float fa = (Float) a;
			return fa + ((Float) b - fa) * t;
		}
		return myValues[myValues.length - 1];
	}
}
