// Stand-in for the weather and location server: a small HTTP server on this machine (see below).
package yo.server.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the weather and location server: a small HTTP server on 127.0.0.1 that answers the
 * app's server script from JSON files in a data folder.
 * locations.json: {"default": id, "locations": [location info, ...]};
 * current_ID.json and forecast_ID.json: the weather documents the loaders read. Their times are
 * moved by one shift so that the earliest falls on the current hour, so the data is fresh.
 * Queries: request=location_info&amp;location_id=ID, request=geo (the default location, as a real
 * server finds it by IP; with lat and lon the location nearest to that point),
 * request=search&amp;query=TEXT, request=current|forecast&amp;location_id=ID.
 * Anything it does not hold is answered 404. Started without a port it listens on DEFAULT_PORT,
 * the port of the app's default server URL (res/values weather_server_url).
 */
public class WeatherServerStub {
	public static final int DEFAULT_PORT = 8740;
	private static final Pattern TIME = Pattern.compile("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ");
	private HttpServer myServer;
	private File myDir;

	public static WeatherServerStub start(int port, File dataDir) throws IOException {
		WeatherServerStub s = new WeatherServerStub();
		s.myDir = dataDir;
		s.myServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.myServer.createContext("/", s::handle);
		s.myServer.start();
		return s;
	}

	public String getScriptUrl() {
		return "http://127.0.0.1:" + myServer.getAddress().getPort() + "/server";
	}

	public void stop() {
		myServer.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String body = null;
		try {
			body = answer(parseQuery(ex.getRequestURI().getRawQuery()));
		}
		catch (Exception e) {
			System.err.println("WeatherServerStub: " + e);
		}
		byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json");
		ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(Map<String, String> q) throws Exception {
		String request = q.get("request"), id = q.get("location_id");
		if ("current".equals(request) || "forecast".equals(request)) {
			if (id == null || !id.matches("[\\w.-]+")) return null;
			File f = new File(myDir, request + "_" + id + ".json");
			return f.isFile() ? shiftTimes(read(f)) : null;
		}
		JSONObject index = new JSONObject(read(new File(myDir, "locations.json")));
		JSONArray all = index.getJSONArray("locations");
		if ("geo".equals(request)) id = q.containsKey("lat") ? nearest(all, Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon"))) : index.optString("default", null);
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject info = all.getJSONObject(i);
			if ("search".equals(request)) {
				String text = q.get("query");
				if (text != null && info.getString("name").toLowerCase().contains(text.toLowerCase())) found.put(info);
			}
			else if (info.getString("id").equals(id)) return info.toString();
		}
		return "search".equals(request) ? new JSONObject().put("locations", found).toString() : null;
	}

	// the id of the location with the least great-circle angle to the point
	private static String nearest(JSONArray all, double lat, double lon) throws Exception {
		String id = null;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < all.length(); i++) {
			JSONObject info = all.getJSONObject(i);
			double a = Math.toRadians(lat), b = Math.toRadians(info.getDouble("latitude"));
			double d = Math.acos(Math.min(1, Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(Math.toRadians(info.getDouble("longitude") - lon))));
			if (d < best) {
				best = d;
				id = info.getString("id");
			}
		}
		return id;
	}

	private static String shiftTimes(String s) {
		Matcher m = TIME.matcher(s);
		long first = Long.MAX_VALUE;
		while (m.find()) first = Math.min(first, Instant.parse(m.group()).toEpochMilli());
		long shift = Instant.now().truncatedTo(ChronoUnit.HOURS).toEpochMilli() - first;
		StringBuffer sb = new StringBuffer();
		for (m.reset(); m.find(); ) {
			m.appendReplacement(sb, Instant.ofEpochMilli(Instant.parse(m.group()).toEpochMilli() + shift).toString());
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> map = new HashMap<>();
		if (query == null) return map;
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	public static void main(String[] args) throws IOException {
		// [port] data-folder
		WeatherServerStub s = start(args.length > 1 ? Integer.parseInt(args[0]) : DEFAULT_PORT, new File(args[args.length - 1]));
		System.out.println("Weather server stand-in at " + s.getScriptUrl());
	}
}
