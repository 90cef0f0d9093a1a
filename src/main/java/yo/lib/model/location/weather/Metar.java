package yo.lib.model.location.weather;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.time.TimeUtil;
import yo.lib.model.weather.model.Weather;

/**
 * The observed weather from the server: {"time": ISO GMT, weather fields}. It expires 3 hours
 * after its time.
 */
public class Metar extends ServerWeather {
	public static final long EXPIRE_MS = 3 * 3600000L;
	public final Weather weather = new Weather();
	/**
	 * GMT time in ms of the observation, 0 when none
	 */
	public long time;

	public Metar() {
		super("current", 15 * 60000L);
	}

	protected void readJson(JSONObject json) throws JSONException {
		weather.clear();
		time = 0;
		if (json == null) return;
		weather.readJson(json);
		time = TimeUtil.wallMs(TimeUtil.parseIsoDateAndTime(json.getString("time")));
		weather.expireTime = time + EXPIRE_MS;
	}
}
