package yo.lib.model.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import rs.lib.D;
import rs.lib.thread.ThreadController;

/**
 * The weather and location server. Its script URL is a setting that the host sets; requests are
 * "request=NAME" queries on it, loaded on a background thread.
 */
public class YoServer {
	private static YoServer ourInstance;

	public static synchronized YoServer geti() {
		if (ourInstance == null) ourInstance = new YoServer();
		return ourInstance;
	}

	public interface Callback {
		/**
		 * json is null unless status is 200; status is the HTTP code, -1 when no answer came
		 */
		void onResult(JSONObject json, int status);
	}

	private volatile String myServerScriptUrl;

	public String getServerScriptUrl() {
		return myServerScriptUrl;
	}

	public void setServerScriptUrl(String url) {
		myServerScriptUrl = url;
	}

	public static String param(String name, String value) {
		try {
			return "&" + name + "=" + URLEncoder.encode(value, "UTF-8");
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Loads "request=" + request on a background thread; the callback runs on the calling
	 * thread's ThreadController.
	 */
	public void load(final String request, final Callback callback) {
		final ThreadController owner = ThreadController.geti();
		if (owner == null) throw new IllegalStateException("YoServer.load() needs a ThreadController on this thread");
		final String url = myServerScriptUrl;
		Thread t = new Thread(new Runnable() {
			public void run() {
				JSONObject json = null;
				int status = -1;
				try {
					if (url == null) throw new IllegalStateException("server script url not set");
					HttpURLConnection c = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + "request=" + request).openConnection();
					c.setConnectTimeout(15000);
					c.setReadTimeout(15000);
					status = c.getResponseCode();
					if (status == 200) json = read(c.getInputStream());
					c.disconnect();
				}
				catch (Exception e) {
					D.severe("YoServer, request=" + request + ", " + e);
					json = null;
					status = -1;
				}
				final JSONObject result = json;
				final int code = status;
				owner.queueEvent(new Runnable() {
					public void run() {
						callback.onResult(result, code);
					}
				});
			}
		}, "YoServer");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Reads a UTF-8 JSON answer and closes the stream.
	 */
	public static JSONObject read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
		in.close();
		return new JSONObject(out.toString("UTF-8"));
	}
}
