package yo.lib.debug;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.time.TimeUtil;

/**
 * Moves the times of saved weather documents (the server's format) to now, so they show as fresh.
 */
public class DebugWeatherUtil {
	/**
	 * The current weather's time becomes gmt.
	 */
	public static void adjustCurrentDomStartTime(JSONObject json, Date gmt) {
		try {
			json.put("time", format(gmt));
		}
		catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Shifts every time of the forecast so that its first point falls on the start of today at the
	 * place.
	 */
	public static void adjustForecastDomStartTime(JSONObject json, float timeZone) {
		try {
			JSONArray points = json.getJSONArray("points");
			Date today = new Date(TimeUtil.getDateMs(TimeUtil.createLocalTime(timeZone)));
			long shift = TimeUtil.wallMs(TimeUtil.toGmt(today, timeZone)) - parse(points.getJSONObject(0).getString("time"));
			for (int i = 0; i < points.length(); i++) {
				JSONObject p = points.getJSONObject(i);
				p.put("time", format(TimeUtil.wallDate(parse(p.getString("time")) + shift)));
			}
			if (json.has("finish")) json.put("finish", format(TimeUtil.wallDate(parse(json.getString("finish")) + shift)));
		}
		catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private static long parse(String s) {
		return TimeUtil.wallMs(TimeUtil.parseIsoDateAndTime(s));
	}

	private static String format(Date gmt) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(gmt);
	}
}
