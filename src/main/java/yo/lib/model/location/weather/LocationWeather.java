/*
 * Pairs the current (metar) and forecast weather of one location and forwards a change in either
 * as its own onChange; the location id, reload and dispose go to both parts.
 */
package yo.lib.model.location.weather;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;

/**
 * Current and forecast weather of a location. onChange follows either.
 */
public class LocationWeather {
	public final CurrentWeather current = new CurrentWeather();
	public final ForecastWeather forecast = new ForecastWeather();
	public final Signal onChange = new Signal();

	private EventListener onPartChange = new EventListener() {
		public void onEvent(Event e) {
			// The forwarded event carries no delta; Location turns it into an unswitched change.
			onChange.dispatch();
		}
	};

	public LocationWeather() {
		current.metar.onChange.add(onPartChange);
		forecast.onChange.add(onPartChange);
	}

	public void setLocationId(String id) {
		current.metar.setLocationId(id);
		forecast.setLocationId(id);
	}

	public void reload() {
		current.metar.reload();
		forecast.reload();
	}

	public boolean isLoading() {
		return current.metar.isLoading() || forecast.isLoading();
	}

	public void dispose() {
		current.metar.dispose();
		forecast.dispose();
	}
}
