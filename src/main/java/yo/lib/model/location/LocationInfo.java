package yo.lib.model.location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What is known of a place: name, time zone in hours (5.5 for +05:30), coordinates, and the
 * landscape the user chose for it. JSON: id, name, timeZone, latitude, longitude, landscape.
 */
public class LocationInfo {
	private String myId;
	private String myName;
	private float myTimeZone;
	private double myLatitude;
	private double myLongitude;
	private String myLandscape;

	public LocationInfo(JSONObject json) throws JSONException {
		myId = json.getString("id");
		myName = json.getString("name");
		myTimeZone = (float) json.getDouble("timeZone");
		myLatitude = json.getDouble("latitude");
		myLongitude = json.getDouble("longitude");
		myLandscape = json.optString("landscape", null);
	}

	public JSONObject writeJson() throws JSONException {
		return new JSONObject().put("id", myId).put("name", myName).put("timeZone", (double) myTimeZone)
			.put("latitude", myLatitude).put("longitude", myLongitude).putOpt("landscape", myLandscape);
	}

	public String getId() {
		return myId;
	}

	public String getName() {
		return myName;
	}

	public float getTimeZone() {
		return myTimeZone;
	}

	public double getLatitude() {
		return myLatitude;
	}

	public double getLongitude() {
		return myLongitude;
	}

	public String getLandscape() {
		return myLandscape;
	}

	public void setLandscape(String value) {
		myLandscape = value;
	}

	/**
	 * Nothing waits for a changed info: its callers save the options and show the landscape.
	 */
	public void apply() {
	}
}
