package yo.lib.model.weather;

import rs.lib.locale.RsLocale;

public class WeatherUtil {
	private static final String[] SHORT = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
	private static final String[] WORDS = {"North", "East", "South", "West"};

	/**
	 * Compass name of a wind direction in degrees: "NW" when isShort, else "North-West" in
	 * localized words. is16 picks from 16 points, else 8; e.g. 340 gives "NNW" or "N".
	 */
	public static String formatWindDirection(float degrees, boolean isShort, boolean is16) {
		int n = is16 ? 16 : 8;
		int i = Math.round((((degrees % 360) + 360) % 360) / (360f / n)) % n * (16 / n);
		if (isShort) return SHORT[i];
		String s = null;
		for (char c : SHORT[i].toCharArray()) {
			String w = RsLocale.get(WORDS["NESW".indexOf(c)]);
			s = s == null ? w : s + "-" + w;
		}
		return s;
	}
}
