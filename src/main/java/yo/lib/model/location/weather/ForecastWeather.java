package yo.lib.model.location.weather;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.time.DateRange;
import rs.lib.time.TimeUtil;
import yo.lib.model.weather.model.Weather;

/**
 * Forecast from the server: {"finish": optional ISO GMT, "points": [{"time": ISO GMT, weather
 * fields}, ...]} in time order. The weather between two points is interpolated. All dates are GMT
 * (TimeUtil).
 */
public class ForecastWeather extends ServerWeather {
	private long[] myTimes = new long[0];
	private Weather[] myPoints;
	private DateRange myRange;
	private Date myFinishTime;

	public ForecastWeather() {
		super("forecast", 3600000L);
	}

	protected void readJson(JSONObject json) throws JSONException {
		myTimes = new long[0];
		myRange = null;
		myFinishTime = null;
		if (json == null) return;
		JSONArray a = json.getJSONArray("points");
		int n = a.length();
		long[] times = new long[n];
		Weather[] points = new Weather[n];
		for (int i = 0; i < n; i++) {
			JSONObject p = a.getJSONObject(i);
			times[i] = TimeUtil.wallMs(TimeUtil.parseIsoDateAndTime(p.getString("time")));
			points[i] = new Weather();
			points[i].readJson(p);
		}
		for (Weather w : points) {
			w.expireTime = times[n - 1];
		}
		myPoints = points;
		myTimes = times;
		if (n != 0) myRange = new DateRange(TimeUtil.wallDate(times[0]), TimeUtil.wallDate(times[n - 1]));
		myFinishTime = TimeUtil.parseIsoDateAndTime(json.optString("finish", null));
	}

	/**
	 * From the first point to the last, null without a forecast
	 */
	public DateRange getTimeRangeGmt() {
		return myRange;
	}

	/**
	 * The time up to which the provider vouches for its forecast, null when it does not say
	 */
	public Date getFinishTime() {
		return myFinishTime;
	}

	/**
	 * Puts the weather at gmt into out; false when gmt is outside the forecast.
	 */
	public boolean findWeather(Date gmt, Weather out) {
		long t = TimeUtil.wallMs(gmt);
		int n = myTimes.length;
		if (n == 0 || t < myTimes[0] || t > myTimes[n - 1]) return false;
		int i = 0;
		while (i < n - 1 && myTimes[i + 1] <= t) i++;
		out.set(myPoints[i]);
		if (t > myTimes[i]) out.interpolate(myPoints[i + 1], (t - myTimes[i]) / (float) (myTimes[i + 1] - myTimes[i]));
		return true;
	}

	/**
	 * {min, max} temperature of the points from startGmt up to endGmt, null when there are none
	 */
	public float[] findTemperatureRange(Date startGmt, Date endGmt) {
		long start = TimeUtil.wallMs(startGmt), end = TimeUtil.wallMs(endGmt);
		float[] r = null;
		for (int i = 0; i < myTimes.length; i++) {
			float v = myPoints[i].temperature.getValue();
			if (myTimes[i] < start || myTimes[i] >= end || Float.isNaN(v)) continue;
			if (r == null) r = new float[] {v, v};
			r[0] = Math.min(r[0], v);
			r[1] = Math.max(r[1], v);
		}
		return r;
	}
}
