package rs.lib.astro;

import java.util.Date;

import rs.lib.time.TimeUtil;

/**
 * Local times when a body crosses an elevation upwards (rise) and downwards (set) during a local
 * day; null when it does not happen that day.
 */
public class RiseSetTime {
	public Date rise;
	public Date set;

	public double getRiseRealHour() {
		return rise == null ? Double.NaN : TimeUtil.getRealHour(rise);
	}

	public double getSetRealHour() {
		return set == null ? Double.NaN : TimeUtil.getRealHour(set);
	}

	public String toString() {
		return "[RiseSetTime rise=" + rise + ", set=" + set + "]";
	}
}
