package yo.lib.ui.location;

import java.io.Serializable;

/**
 * Weather provider ids from the options, shown with a place in the location organizer; null lets
 * the server choose.
 */
public class LocationGlobalContext implements Serializable {
	public String currentProviderId;
	public String forecastProviderId;
	public String usaForecastProviderId;
}
