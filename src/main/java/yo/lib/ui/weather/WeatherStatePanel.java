/*
 * Shows a line of text about the location's weather loads, with a reload button added as a child
 * and set as the panel's tail. The location's change signal is passed to the TextPanel base, and
 * formatText builds the text from the weather's loading flag and its errors.
 */
package yo.lib.ui.weather;

import rs.lib.controls.RsButton;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.locale.RsLocale;

import yo.lib.model.location.Location;
import yo.lib.model.location.weather.LocationWeather;
import yo.lib.ui.TextPanel;

/**
 * The state of the location's weather loads: updating, the last error, or nothing; with a
 * button that loads the weather again.
 */
public class WeatherStatePanel extends TextPanel {
	private Location myLocation;
	private RsButton myReloadButton;

	private EventListener onReloadAction = new EventListener() {
		public void onEvent(Event e) {
			// Invalidates at once after asking for a reload, so the panel is laid out again
			// without waiting for the location's next change.
			myLocation.weather.reload();
			invalidate();
		}
	};

	public WeatherStatePanel(Location location) {
		super(location.onChange);
		myLocation = location;
		myReloadButton = new RsButton();
		myReloadButton.name = "reload";
		myReloadButton.onAction.add(onReloadAction);
		addChild(myReloadButton);
		myTail = myReloadButton;
	}

	public RsButton getReloadButton() {
		return myReloadButton;
	}

	protected String formatText() {
		LocationWeather w = myLocation.weather;
		// Loading wins over any error, and the current METAR error is read before the forecast
		// error, so at most one error is shown; with neither, the text is empty.
		if (w.isLoading()) return RsLocale.get("Updating weather") + "...";
		String error = w.current.metar.getError();
		if (error == null) error = w.forecast.getError();
		return error == null ? "" : RsLocale.get("Weather update failed") + ": " + error;
	}
}
