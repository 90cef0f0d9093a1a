package yo.lib.model.location.weather;

import yo.lib.model.weather.model.Weather;

/**
 * The weather now: the latest observation (metar).
 */
public class CurrentWeather {
	public final Metar metar = new Metar();
	public final Weather weather = metar.weather;

	public void setAutoUpdate(boolean value) {
		metar.setAutoUpdate(value);
	}
}
