package rs.lib.json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.RsSystemContext;

public class JsonUtil {
	public static JSONObject loadFromAssets(String path) throws IOException, JSONException {
		InputStream in = RsSystemContext.geti().getContext().getAssets().open(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
			return new JSONObject(out.toString("UTF-8"));
		} finally {
			in.close();
		}
	}

	/** Indented, for reports and logs; null gives "null". */
	public static String formatForHuman(JSONObject json) {
		if (json == null) return "null";
		try {
			return json.toString(2);
		} catch (JSONException e) {
			return json.toString();
		}
	}

	/** The string at key, or null when missing or JSON null. */
	public static String getString(JSONObject json, String key) {
		return json == null || json.isNull(key) ? null : json.optString(key, null);
	}

	/** The number at key, or NaN when missing or not a number. */
	public static float getFloat(JSONObject json, String key) {
		return json == null ? Float.NaN : (float) json.optDouble(key, Double.NaN);
	}

	public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
		return json == null ? defaultValue : json.optBoolean(key, defaultValue);
	}
}
