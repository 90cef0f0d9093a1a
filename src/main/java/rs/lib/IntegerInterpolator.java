package rs.lib;

/**
 * Linear between points sorted by x, rounded to the nearest integer; outside the points it holds
 * the first or last value.
 */
public class IntegerInterpolator {
	private InterpolatorPoint[] myPoints;

	public IntegerInterpolator(InterpolatorPoint[] points) {
		myPoints = points;
	}

	public int get(float x) {
		InterpolatorPoint[] p = myPoints;
		if (x <= p[0].x) return value(0);
		for (int i = 1; i < p.length; i++) {
			if (x <= p[i].x) {
				float a = value(i - 1), b = value(i);
				return Math.round(a + (b - a) * (x - p[i - 1].x) / (p[i].x - p[i - 1].x));
			}
		}
		return value(p.length - 1);
	}

	private int value(int i) {
		return ((Number) myPoints[i].value).intValue();
	}
}
