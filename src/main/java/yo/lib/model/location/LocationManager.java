package yo.lib.model.location;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.event.Signal;
import yo.lib.model.location.geo.GeoLocationInfo;
import yo.lib.model.location.geo.GeoLocationMonitor;

/**
 * The user's locations: ids, the selected one, home and the geo location. Changes are announced
 * by apply(). The whole state is written to and read from JSON for the options to keep.
 */
public class LocationManager {
	public final Signal onChange = new Signal();
	private ArrayList<String> myIds = new ArrayList<String>();
	private String mySelectedId = Location.ID_HOME;
	private String myHomeId;
	private boolean myIsGeoLocationEnabled = true;
	private String myLastGeoLocationId;
	private GeoLocationInfo myGeoLocationInfo = new GeoLocationInfo();
	private GeoLocationMonitor myGeoLocationMonitor = new GeoLocationMonitor(this);

	/**
	 * Home is the geo location while geo location is on and found, else the home id; with no
	 * home id it is the geo location. Other ids stay as they are.
	 */
	public synchronized String resolveId(String id) {
		if (!Location.ID_HOME.equals(id)) return id;
		if (myIsGeoLocationEnabled && myLastGeoLocationId != null || myHomeId == null) return myLastGeoLocationId;
		return myHomeId;
	}

	/**
	 * Announces the changes; the geo-location monitor is started when home rests on it.
	 */
	public void apply() {
		if (myIsGeoLocationEnabled || myHomeId == null) myGeoLocationMonitor.start();
		onChange.dispatch();
	}

	public ArrayList<String> getIds() {
		return myIds;
	}

	public synchronized void clear() {
		myIds.clear();
	}

	public synchronized void add(String id) {
		if (!myIds.contains(id)) myIds.add(id);
	}

	public boolean have(String id) {
		return myIds.contains(id);
	}

	public String getSelectedId() {
		return mySelectedId;
	}

	public synchronized void setSelectedId(String id) {
		mySelectedId = id;
	}

	public String getHomeId() {
		return myHomeId;
	}

	public synchronized void setHomeId(String id) {
		myHomeId = id;
	}

	public boolean isGeoLocationEnabled() {
		return myIsGeoLocationEnabled;
	}

	public synchronized void setGeoLocationEnabled(boolean value) {
		myIsGeoLocationEnabled = value;
	}

	public String getLastGeoLocationId() {
		return myLastGeoLocationId;
	}

	public synchronized void setLastGeoLocationId(String id) {
		myLastGeoLocationId = id;
	}

	public GeoLocationInfo getGeoLocationInfo() {
		return myGeoLocationInfo;
	}

	public GeoLocationMonitor getGeoLocationMonitor() {
		return myGeoLocationMonitor;
	}

	public synchronized JSONObject writeJson() throws JSONException {
		return new JSONObject().put("ids", new JSONArray(myIds)).put("selectedId", mySelectedId).putOpt("homeId", myHomeId)
			.put("geoLocationEnabled", myIsGeoLocationEnabled).putOpt("lastGeoLocationId", myLastGeoLocationId)
			.put("geoLocationInfo", myGeoLocationInfo.writeJson());
	}

	public synchronized void readJson(JSONObject json) throws JSONException {
		myIds.clear();
		JSONArray ids = json.getJSONArray("ids");
		for (int i = 0; i < ids.length(); i++) {
			myIds.add(ids.getString(i));
		}
		mySelectedId = json.getString("selectedId");
		myHomeId = json.optString("homeId", null);
		myIsGeoLocationEnabled = json.getBoolean("geoLocationEnabled");
		myLastGeoLocationId = json.optString("lastGeoLocationId", null);
		myGeoLocationInfo.readJson(json.getJSONObject("geoLocationInfo"));
	}
}
