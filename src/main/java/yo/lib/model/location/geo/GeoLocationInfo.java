/*
 * Holds the device coordinates found last, copies them from another info and writes them to and
 * reads them from JSON; a never-found position is written as an empty object.
 */
package yo.lib.model.location.geo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the device was found last; NaN coordinates when never.
 */
public class GeoLocationInfo implements Serializable {
	public double latitude = Double.NaN;
	public double longitude = Double.NaN;

	public void read(GeoLocationInfo info) {
		latitude = info.latitude;
		longitude = info.longitude;
	}

	public void readJson(JSONObject json) {
		// optDouble gives NaN for a missing key, so an empty object reads back as never found.
		latitude = json.optDouble("latitude");
		longitude = json.optDouble("longitude");
	}

	public JSONObject writeJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (!Double.isNaN(latitude)) json.put("latitude", latitude).put("longitude", longitude);
		return json;
	}
}
