package yo.host.model.options;

import rs.lib.RsSystemContext;

import yo.app.lib.R;

/**
 * Weather provider ids (null lets the server choose) and the server script URL, which Options
 * hands to YoServer on load and apply; with none stored it is the app's weather_server_url.
 */
public class OptionsWeather {
	private static final String NODE = "weather";

	public static String getCurrentProviderId() {
		return Options.getString(NODE, "currentProviderId");
	}

	public static String getForecastProviderId() {
		return Options.getString(NODE, "forecastProviderId");
	}

	public static String getUsaForecastProviderId() {
		return Options.getString(NODE, "usaForecastProviderId");
	}

	public static String getServerUrl() {
		String url = Options.getString(NODE, "serverUrl");
		return url != null ? url : RsSystemContext.geti().getContext().getString(R.string.weather_server_url);
	}

	public static void setServerUrl(String value) {
		Options.set(NODE, "serverUrl", value);
	}
}
