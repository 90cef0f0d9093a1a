/*
 * Null-aware equality, where two nulls count as equal, and stack traces as strings through
 * Android's Log.
 */
package rs.lib.util;

import android.util.Log;

public class RsUtil {
	public static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static String formatStackTrace(Throwable e) {
		return Log.getStackTraceString(e);
	}
}
