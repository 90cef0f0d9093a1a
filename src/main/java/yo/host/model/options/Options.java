package yo.host.model.options;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.Signal;
import rs.lib.unit.Aspects;
import rs.lib.unit.UnitManager;
import rs.lib.unit.UnitSystem;

import yo.host.Host;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.server.YoServer;

/**
 * All options in one JSON document, kept in the app's SharedPreferences. The document also keeps
 * the live models' state: the location manager, the location infos with their landscapes and the
 * unit systems. Setters change the document only; apply() saves it and dispatches onChange.
 */
public class Options {
	private static final String PREFS = "options";
	private static final String KEY = "json";
	private static Options ourInstance;

	public static synchronized Options geti() {
		if (ourInstance == null) ourInstance = new Options();
		return ourInstance;
	}

	public Signal onChange = new Signal();
	private JSONObject myJson = new JSONObject();

	/**
	 * Reads the stored document and hands its parts to the live models. A document that does not
	 * parse is reported and replaced by an empty one.
	 */
	public void load() {
		synchronized (this) {
			try {
				myJson = new JSONObject(prefs().getString(KEY, "{}"));
			}
			catch (JSONException e) {
				D.severe(e);
				myJson = new JSONObject();
			}
			try {
				readModels();
			}
			catch (JSONException e) {
				D.severe(e);
			}
		}
		YoServer.geti().setServerScriptUrl(OptionsWeather.getServerUrl());
	}

	/**
	 * Saves the document and dispatches onChange.
	 */
	public void apply() {
		synchronized (this) {
			prefs().edit().putString(KEY, myJson.toString()).apply();
		}
		YoServer.geti().setServerScriptUrl(OptionsWeather.getServerUrl());
		onChange.dispatch();
	}

	/**
	 * Re-reads the live models into the document, then applies.
	 */
	public void invalidate() {
		synchronized (this) {
			try {
				LocationManager man = Host.geti().getModel().getLocationManager();
				myJson.put("locationManager", man.writeJson());
				myJson.put("locationInfos", LocationInfoCollection.geti().writeJson());
				UnitManager um = UnitManager.geti();
				JSONObject units = new JSONObject().put("selected", um.getUnitSystem().getId());
				UnitSystem custom = um.getUnitSystem(UnitManager.CUSTOM);
				for (String aspect : Aspects.ALL) units.put(aspect, custom.getUnit(aspect));
				myJson.put("units", units.put("pressureLevel", custom.getPressureLevel()));
			}
			catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		apply();
	}

	public JSONObject getJson() {
		return myJson;
	}

	private void readModels() throws JSONException {
		JSONObject json = myJson.optJSONObject("locationManager");
		if (json != null) Host.geti().getModel().getLocationManager().readJson(json);
		json = myJson.optJSONObject("locationInfos");
		if (json != null) LocationInfoCollection.geti().readJson(json);
		json = myJson.optJSONObject("units");
		if (json == null) return;
		UnitSystem custom = UnitManager.geti().getUnitSystem(UnitManager.CUSTOM);
		for (String aspect : Aspects.ALL) custom.setUnit(aspect, json.optString(aspect, null));
		custom.setPressureLevel(json.optString("pressureLevel", null));
		custom.apply();
		UnitManager.geti().selectUnitSystem(json.getString("selected"));
	}

	private static SharedPreferences prefs() {
		return RsSystemContext.geti().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private synchronized JSONObject node(String name, boolean create) {
		JSONObject node = myJson.optJSONObject(name);
		if (node == null && create) {
			node = new JSONObject();
			set(myJson, name, node);
		}
		return node != null ? node : new JSONObject();
	}

	public static boolean getBoolean(String node, String key, boolean def) {
		return geti().node(node, false).optBoolean(key, def);
	}

	static double getDouble(String node, String key, double def) {
		return geti().node(node, false).optDouble(key, def);
	}

	static String getString(String node, String key) {
		return geti().node(node, false).optString(key, null);
	}

	/**
	 * A null value removes the key.
	 */
	public static void set(String node, String key, Object value) {
		set(geti().node(node, true), key, value);
	}

	private static void set(JSONObject json, String key, Object value) {
		try {
			synchronized (geti()) {
				json.put(key, value);
			}
		}
		catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
