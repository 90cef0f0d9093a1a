/*
 * Reads a JSON object from an app asset, and formats one for reading.
 */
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
			// Reads in 8 KB chunks until -1, then decodes all bytes at once as UTF-8, so no
			// multibyte character is split between chunks.
			for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
			return new JSONObject(out.toString("UTF-8"));
		} finally {
			// The stream closes even when reading or parsing throws.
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
}
