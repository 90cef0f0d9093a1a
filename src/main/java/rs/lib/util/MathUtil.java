package rs.lib.util;

public class MathUtil {
	/** Maps value from [a1, a2] onto [b1, b2] linearly, without clamping. */
	public static float linearReflection(float value, float a1, float a2, float b1, float b2) {
		return b1 + (b2 - b1) * (value - a1) / (a2 - a1);
	}
}
