/*
 * Looks up, for each unit id, the postfix shown after a value and the number of decimals it is
 * shown with; an unknown id falls back to the id itself as postfix and 0 decimals.
 */
package rs.lib.unit;

import java.util.HashMap;

/**
 * Unit ids with the postfix shown after a value and the decimals a value is shown with.
 */
public class Units {
	private static final HashMap<String, Object[]> ourUnits = new HashMap<String, Object[]>();

	static {
		put("c", "°C", 0);
		put("f", "°F", 0);
		put("mps", "m/s", 0);
		put("kph", "km/h", 0);
		put("mph", "mph", 0);
		put("kn", "kn", 0);
		put("hpa", "hPa", 0);
		put("mm_hg", "mmHg", 0);
		put("in_hg", "inHg", 2);
		put("km", "km", 1);
		put("mile", "mi", 1);
		put("mm", "mm", 1);
		put("in", "in", 2);
	}

	private static void put(String id, String postfix, int digits) {
		// Each entry is {postfix, digits}, read back by index with casts in the getters.
		ourUnits.put(id, new Object[] { postfix, digits });
	}

	public static String getPostfix(String unit) {
		Object[] u = ourUnits.get(unit);
		return u == null ? unit : (String) u[0];
	}

	public static int getDigits(String unit) {
		Object[] u = ourUnits.get(unit);
		return u == null ? 0 : (Integer) u[1];
	}
}
