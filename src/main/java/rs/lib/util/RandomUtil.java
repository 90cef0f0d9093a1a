package rs.lib.util;

import rs.lib.Range;

public class RandomUtil {
	/** Uniform in [start, end). */
	public static float range(Range r) {
		return range2(r.start, r.end);
	}

	public static float range2(float a, float b) {
		return a + (b - a) * (float) Math.random();
	}

	/** Uniform integer in [a, b], both included. */
	public static int rangeInt(int a, int b) {
		return a + (int) (Math.random() * (b - a + 1));
	}

	public static <T> T arrayValue(T[] array) {
		return array[(int) (Math.random() * array.length)];
	}
}
