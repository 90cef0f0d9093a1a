package yo.lib.ui.weather;

import java.util.Arrays;
import java.util.List;

import yo.lib.model.weather.model.Precipitation;
import yo.lib.model.weather.model.WeatherSky;
import yo.lib.model.weather.model.Weather;

/**
 * Names the sky image of a weather: thunderstorm, then precipitation, then fog, then clouds (the
 * lighter ones with a night variant).
 */
public class SkyImageIdPicker {
	/**
	 * Icons are numbered from 1 in this order
	 */
	private static final List<String> IDS = Arrays.asList("clear", "clear_night", "fair", "fair_night", "partlyCloudy",
		"partlyCloudy_night", "mostlyCloudy", "overcast", "fog", "lightRain", "rain", "lightSnow", "snow", "mixed", "hail",
		"thunderstorm");

	/**
	 * @return null when the weather has no sky
	 */
	public String pickForDayTime(Weather weather, boolean isNight) {
		WeatherSky sky = weather.sky;
		String clouds = sky.clouds.getValue();
		Precipitation p = sky.precipitation;
		if (sky.thunderstorm.have()) return "thunderstorm";
		if (p.have()) {
			String mode = p.mode;
			if ((mode == "rain" || mode == "snow") && p.intensity == "light") return "light" + (mode == "rain" ? "Rain" : "Snow");
			return IDS.contains(mode) ? mode : "rain";
		}
		if (clouds == null) return null;
		if ("fog".equals(sky.mist.type) && clouds != "overcast") return "fog";
		if (isNight && (clouds == "clear" || clouds == "fair" || clouds == "partlyCloudy")) return clouds + "_night";
		return IDS.contains(clouds) ? clouds : "overcast";
	}

	public int getSkyIconIndex(String id) {
		return IDS.indexOf(id) + 1;
	}
}
