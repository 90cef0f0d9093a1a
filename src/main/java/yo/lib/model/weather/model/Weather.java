/*
 * Holds the weather of one moment plus an expiry time. readJson clears everything and then fills
 * it from a server JSON object, set copies another Weather part by part, and interpolate blends
 * the numbers toward another Weather while the discrete parts switch at the halfway point. The
 * visibility is given the sky when constructed and is validated after clear, set and readJson.
 */
package yo.lib.model.weather.model;

import org.json.JSONObject;

import rs.lib.time.TimeUtil;

/**
 * Weather at one time. Read from the server's JSON: temperature (C), description, clouds,
 * precipitation, intensity, mist, thunderstorm, windSpeed (m/s), windDirection (degrees or
 * "variable"), visibility (m or "unlimited"), error.
 */
public class Weather {
	public final FloatValue temperature = new FloatValue();
	public final WeatherSky sky = new WeatherSky();
	public final Wind wind = new Wind();
	public final SmartVisibility visibility = new SmartVisibility(sky);
	/**
	 * GMT time in ms after which the weather is stale, 0 when there is none
	 */
	public long expireTime;

	public boolean isExpired() {
		// A zero expireTime counts as expired, so a cleared weather always reads stale.
		return expireTime == 0 || TimeUtil.wallMs(TimeUtil.createGmt()) >= expireTime;
	}

	public void clear() {
		temperature.clear();
		sky.clear();
		wind.clear();
		visibility.clear();
		visibility.validate();
		expireTime = 0;
	}

	public void set(Weather w) {
		temperature.set(w.temperature);
		sky.set(w.sky);
		wind.set(w.wind);
		visibility.clear();
		visibility.raw.set(w.visibility.raw);
		visibility.myInterpolated.set(w.visibility.myInterpolated);
		visibility.validate();
		expireTime = w.expireTime;
	}

	/**
	 * Moves this weather toward w by p (0..1).
	 */
	public void interpolate(Weather w, float p) {
		temperature.interpolate(w.temperature, p);
		wind.speed.interpolate(w.wind.speed, p);
		WindDirection d = wind.direction;
		// A variable wind or a NaN direction on either side has no arc to follow, since the sum is
		// NaN if either is, so the direction and its flag jump to w's at p 0.5.
		if (d.variable || w.wind.direction.variable || Float.isNaN(d.getValue() + w.wind.direction.getValue())) {
			if (p >= 0.5f) d.set(w.wind.direction);
		}
		else d.interpolate(w.wind.direction, p);
		sky.interpolate(w.sky, p);
		visibility.interpolate(w.visibility, p);
		// The earlier expiry wins, and 0 beats any positive time, so a cleared side makes the
		// result expired.
		expireTime = Math.min(expireTime, w.expireTime);
	}

	public void readJson(JSONObject json) {
		clear();
		temperature.setValue((float) json.optDouble("temperature", Double.NaN));
		sky.description.setValue(json.optString("description", null));
		sky.clouds.setValue(json.optString("clouds", null));
		sky.reflectClouds();
		// Interned so that mode compares with == against literals; a missing key gives "no".
		sky.precipitation.mode = json.optString("precipitation", "no").intern();
		String s = json.optString("intensity", null);
		sky.precipitation.intensity = s == null ? null : s.intern();
		s = json.optString("mist", null);
		sky.mist.type = s == null ? null : s.intern();
		sky.thunderstorm.setHave(json.optBoolean("thunderstorm"));
		sky.error = json.optString("error", null);
		wind.speed.setValue((float) json.optDouble("windSpeed", Double.NaN));
		if ("variable".equals(json.opt("windDirection"))) wind.direction.variable = true;
		else wind.direction.setValue((float) json.optDouble("windDirection", Double.NaN));
		Object v = json.opt("visibility");
		if ("unlimited".equals(v)) visibility.raw.setUnlimited(true);
		else if (v instanceof Number) visibility.raw.setDistance(((Number) v).floatValue());
		visibility.validate();
	}
}
