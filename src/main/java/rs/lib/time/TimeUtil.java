package rs.lib.time;

import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates here are wall-clock dates: the fields of a Date (getHours(), getDate() ...) read in the
 * device's time zone show the wall time meant. A GMT date shows GMT, a local date shows the time at
 * a place with a time zone offset given in hours. debugGmt, when set, replaces the clock.
 */
public class TimeUtil {
	public static final long DAY_MS = 86400000L;
	private static final Pattern ISO = Pattern.compile(
			"(\\d{4})-(\\d\\d)-(\\d\\d)(?:[T ](\\d\\d):(\\d\\d)(?::(\\d\\d)(?:\\.(\\d{1,3})\\d*)?)?)?Z?");

	public static Date debugGmt = null;

	/** The device's offset from GMT in hours, as found at start. */
	public static float timezoneOffset = getLocalGmtCorrectionMinutes() / 60f;

	/** Minutes the device's wall clock is ahead of GMT now. */
	public static int getLocalGmtCorrectionMinutes() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
	}

	/**
	 * The wall time of a date as milliseconds since 1970-01-01 00:00 of the same wall clock; for a
	 * GMT date this is the real instant.
	 */
	public static long wallMs(Date d) {
		return d.getTime() + TimeZone.getDefault().getOffset(d.getTime());
	}

	/** A date whose fields show the given wall time. */
	public static Date wallDate(long wall) {
		TimeZone z = TimeZone.getDefault();
		long t = wall - z.getOffset(wall);
		return new Date(wall - z.getOffset(t));
	}

	public static Date clone(Date d) {
		return d == null ? null : new Date(d.getTime());
	}

	public static Date createGmt() {
		if (debugGmt != null) return clone(debugGmt);
		return wallDate(System.currentTimeMillis());
	}

	public static Date createLocalTime(float timeZone) {
		return toLocalTime(createGmt(), timeZone);
	}

	/** Moves a GMT date to the local time at the given offset, in place. */
	public static Date toLocalTime(Date gmt, float timeZone) {
		gmt.setTime(wallDate(wallMs(gmt) + zoneMs(timeZone)).getTime());
		return gmt;
	}

	/** Moves a local date to GMT, in place. */
	public static Date toGmt(Date local, float timeZone) {
		local.setTime(wallDate(wallMs(local) - zoneMs(timeZone)).getTime());
		return local;
	}

	static long zoneMs(float timeZone) {
		return Math.round(timeZone * 3600000.0);
	}

	/**
	 * Whole calendar days from b to a, by their fields. A null date gives Long.MAX_VALUE, so it
	 * never counts as the same day.
	 */
	public static long getDayDelta(Date a, Date b) {
		if (a == null || b == null) return Long.MAX_VALUE;
		return Math.floorDiv(wallMs(a), DAY_MS) - Math.floorDiv(wallMs(b), DAY_MS);
	}

	/** The start (00:00) of the date's day. */
	public static long getDateMs(Date date) {
		return wallDate(Math.floorDiv(wallMs(date), DAY_MS) * DAY_MS).getTime();
	}

	public static float getRealHour(Date d) {
		return d.getHours() + getRealMinute(d) / 60f;
	}

	public static float getRealMinute(Date d) {
		return d.getMinutes() + getRealSecond(d) / 60f;
	}

	public static float getRealSecond(Date d) {
		return d.getSeconds() + Math.floorMod(d.getTime(), 1000L) / 1000f;
	}

	/** "2014-04-15" (a time part is dropped) as that day's 00:00; null if missing or malformed. */
	public static Date parseIsoDate(String s) {
		Date d = parseIsoDateAndTime(s);
		if (d != null) d.setTime(getDateMs(d));
		return d;
	}

	/** "2014-04-15T07:20", with optional seconds, fraction and Z; null if missing or malformed. */
	public static Date parseIsoDateAndTime(String s) {
		if (s == null) return null;
		Matcher m = ISO.matcher(s.trim());
		if (!m.matches()) return null;
		int[] f = new int[7];
		for (int i = 0; i < 7; i++) {
			String g = m.group(i + 1);
			f[i] = g == null ? 0 : Integer.parseInt(i == 6 ? (g + "00").substring(0, 3) : g);
		}
		if (f[1] < 1 || f[1] > 12 || f[2] < 1 || f[2] > 31 || f[3] > 23 || f[4] > 59 || f[5] > 59) return null;
		return wallDate(Date.UTC(f[0] - 1900, f[1] - 1, f[2], f[3], f[4], f[5]) + f[6]);
	}
}
