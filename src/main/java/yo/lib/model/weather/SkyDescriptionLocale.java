package yo.lib.model.weather;

import java.util.HashMap;

import rs.lib.locale.RsLocale;

/**
 * Text for a sky description code (WeatherSky.description), in the current locale.
 */
public class SkyDescriptionLocale {
	private static final String[] TEXTS = {"clear", "Clear", "fair", "Fair", "partlyCloudy", "Partly cloudy",
		"mostlyCloudy", "Mostly cloudy", "overcast", "Overcast", "fog", "Fog", "haze", "Haze", "drizzle", "Drizzle",
		"lightRain", "Light rain", "rain", "Rain", "heavyRain", "Heavy rain", "lightSnow", "Light snow", "snow", "Snow",
		"heavySnow", "Heavy snow", "hail", "Hail", "thunderstorm", "Thunderstorm"};
	private static HashMap<String, String> ourMap;

	public static String get(String code) {
		if (ourMap == null) {
			HashMap<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < TEXTS.length; i += 2) {
				map.put(TEXTS[i], TEXTS[i + 1]);
			}
			ourMap = map;
		}
		String text = ourMap.get(code);
		// an unknown code is shown as it is
		return text == null ? code : RsLocale.get(text);
	}
}
