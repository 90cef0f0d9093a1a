package rs.lib.locale;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Texts by their English key. Without a loaded translation get() gives the key itself.
 */
public class RsLocale {
	private static HashMap<String, String> ourTexts = new HashMap<String, String>();

	/** Adds the key to text pairs of a translation. */
	public static void load(JSONObject json) {
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			String key = it.next();
			ourTexts.put(key, json.optString(key));
		}
	}

	public static String get(String key) {
		String s = ourTexts.get(key);
		return s != null ? s : key;
	}

	/** The translation, or null when there is none. */
	public static String getRaw(String key) {
		return ourTexts.get(key);
	}
}
