package yo.lib.model.weather;

import rs.lib.locale.RsLocale;

/**
 * Text for a sky description code (WeatherSky.description), in the current locale: "partlyCloudy"
 * reads "Partly cloudy".
 */
public class SkyDescriptionLocale {
	public static String get(String code) {
		String s = code.replaceAll("([A-Z])", " $1").toLowerCase();
		return RsLocale.get(Character.toUpperCase(s.charAt(0)) + s.substring(1));
	}
}
