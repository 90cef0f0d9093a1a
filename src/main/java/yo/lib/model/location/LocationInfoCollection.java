package yo.lib.model.location;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location infos by id, shared by all threads. Its JSON ({"locations": [info, ...]}) keeps the
 * infos and their landscapes between runs.
 */
public class LocationInfoCollection {
	private static LocationInfoCollection ourInstance;

	public static synchronized LocationInfoCollection geti() {
		if (ourInstance == null) ourInstance = new LocationInfoCollection();
		return ourInstance;
	}

	private HashMap<String, LocationInfo> myMap = new HashMap<String, LocationInfo>();

	public synchronized LocationInfo get(String id) {
		return myMap.get(id);
	}

	/**
	 * Keeps the landscape already chosen for the place when the server sends its info again.
	 */
	public synchronized void put(LocationInfo info) {
		LocationInfo old = myMap.get(info.getId());
		if (old != null && info.getLandscape() == null) info.setLandscape(old.getLandscape());
		myMap.put(info.getId(), info);
	}

	public synchronized void readJson(JSONObject json) throws JSONException {
		JSONArray a = json.getJSONArray("locations");
		for (int i = 0; i < a.length(); i++) {
			put(new LocationInfo(a.getJSONObject(i)));
		}
	}

	public synchronized JSONObject writeJson() throws JSONException {
		JSONArray a = new JSONArray();
		for (LocationInfo info : myMap.values()) {
			a.put(info.writeJson());
		}
		return new JSONObject().put("locations", a);
	}
}
