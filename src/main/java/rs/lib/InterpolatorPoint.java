/*
 * A curve point at x; IntegerInterpolator reads value as a Number.
 */
package rs.lib;

public class InterpolatorPoint {
	public float x;
	public Object value;

	public InterpolatorPoint(float x, Object value) {
		this.x = x;
		this.value = value;
	}
}
