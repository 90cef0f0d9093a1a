/*
 * Converts a value between two units of an aspect through its base unit, using each unit's factor
 * and offset from UnitMap; one shared instance is made on the first geti().
 */
package rs.lib.unit;

import rs.lib.D;

public class UnitConverter {
	private static UnitConverter ourInstance;

	public static UnitConverter geti() {
		if (ourInstance == null) ourInstance = new UnitConverter();
		return ourInstance;
	}

	/**
	 * Converts between units of one aspect. Unknown units give NaN.
	 */
	public float convert(String from, String to, float value) {
		if (from != null && from.equals(to)) return value;
		float[] f = UnitMap.geti().getUnit(from);
		float[] t = UnitMap.geti().getUnit(to);
		if (f == null || t == null) {
			D.severe("UnitConverter.convert(), unknown unit, from=" + from + ", to=" + to);
			return Float.NaN;
		}
		// Example: 212 from "f" to "c" gives (212 × 5/9 − 160/9 − 0) / 1 = 100.
		return (value * f[0] + f[1] - t[1]) / t[0];
	}
}
