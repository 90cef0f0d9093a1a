package yo.host.model.options;

/**
 * Weather provider ids (null lets the server choose) and the server script URL, which Options
 * hands to YoServer on load and apply.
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
		return Options.getString(NODE, "serverUrl");
	}

	public static void setServerUrl(String value) {
		Options.set(NODE, "serverUrl", value);
	}
}
