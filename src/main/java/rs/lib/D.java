package rs.lib;

import android.util.Log;

/**
 * Debug switches and logging. Every line written through p() and severe() is also kept in log, so
 * a report can carry it.
 */
public class D {
	public static final String TAG = "yo";
	private static final int LOG_LIMIT = 64 * 1024;

	public static boolean debug = false;
	public static boolean BENCH_STARTUP = false;
	public static boolean NO_WEATHER_AUTO_UPDATE = false;
	public static float slowFactor = 1;

	public static String log = "";

	public static void p(String s) {
		Log.d(TAG, s);
		keep(s);
	}

	public static void severe(String s) {
		Log.e(TAG, s);
		keep("SEVERE: " + s);
	}

	public static void severe(Throwable e) {
		severe(e + "\n" + Log.getStackTraceString(e));
	}

	public static void severeStackTrace(String s) {
		severe(s + "\n" + Log.getStackTraceString(new Exception(s)));
	}

	private static synchronized void keep(String s) {
		log += s + "\n";
		if (log.length() > LOG_LIMIT) {
			log = log.substring(log.length() - LOG_LIMIT / 2);
		}
	}
}
