package rs.lib.astro;

import java.util.Date;

import rs.lib.time.TimeUtil;

/**
 * Low-precision positions of the sun and moon (about a tenth of a degree for the sun, half a
 * degree for the moon), from the classic series in days since J2000.
 */
public class AstroUtil {
	private static final double RAD = Math.PI / 180;
	private static final double E = RAD * 23.4397;

	private static double toDays(long ms) {
		return ms / (double) TimeUtil.DAY_MS - 10957.5;
	}

	private static double ra(double l, double b) {
		return Math.atan2(Math.sin(l) * Math.cos(E) - Math.tan(b) * Math.sin(E), Math.cos(l));
	}

	private static double dec(double l, double b) {
		return Math.asin(Math.sin(b) * Math.cos(E) + Math.cos(b) * Math.sin(E) * Math.sin(l));
	}

	/** {ra, dec} of the sun. */
	private static double[] sunCoords(double d) {
		double m = RAD * (357.5291 + 0.98560028 * d);
		double c = RAD * (1.9148 * Math.sin(m) + 0.02 * Math.sin(2 * m) + 0.0003 * Math.sin(3 * m));
		double l = m + c + RAD * 102.9372 + Math.PI;
		return new double[] { ra(l, 0), dec(l, 0) };
	}

	/** {ra, dec, distance km} of the moon. */
	private static double[] moonCoords(double d) {
		double l = RAD * (218.316 + 13.176396 * d), m = RAD * (134.963 + 13.064993 * d), f = RAD * (93.272 + 13.229350 * d);
		l += RAD * 6.289 * Math.sin(m);
		double b = RAD * 5.128 * Math.sin(f);
		return new double[] { ra(l, b), dec(l, b), 385001 - 20905 * Math.cos(m) };
	}

	/** Fills p, returns the hour angle. */
	private static double horizontal(double d, double[] c, double lat, double lon, HorizontalPosition p) {
		double phi = RAD * lat;
		double h = RAD * (280.16 + 360.9856235 * d) + RAD * lon - c[0];
		double alt = Math.asin(Math.sin(phi) * Math.sin(c[1]) + Math.cos(phi) * Math.cos(c[1]) * Math.cos(h));
		double az = Math.atan2(Math.sin(h), Math.cos(h) * Math.sin(phi) - Math.tan(c[1]) * Math.cos(phi));
		p.elevation = alt / RAD;
		p.azimuth = ((az / RAD + 180) % 360 + 360) % 360;
		return h;
	}

	public static void computeSunMoonState(Date gmt, double lat, double lon, SunMoonState s) {
		double d = toDays(TimeUtil.wallMs(gmt));
		double[] sc = sunCoords(d), mc = moonCoords(d);
		horizontal(d, sc, lat, lon, s.sunPosition);
		double h = horizontal(d, mc, lat, lon, s.moonPosition);
		// Elongation and the moon's phase angle, then the bright limb against the parallactic angle.
		double dra = sc[0] - mc[0];
		double psi = Math.acos(Math.sin(sc[1]) * Math.sin(mc[1]) + Math.cos(sc[1]) * Math.cos(mc[1]) * Math.cos(dra));
		double inc = Math.atan2(149598000 * Math.sin(psi), mc[2] - 149598000 * Math.cos(psi));
		double limb = Math.atan2(Math.cos(sc[1]) * Math.sin(dra),
				Math.sin(sc[1]) * Math.cos(mc[1]) - Math.cos(sc[1]) * Math.sin(mc[1]) * Math.cos(dra));
		s.moonPhase = 0.5 + 0.5 * inc * (limb < 0 ? -1 : 1) / Math.PI;
		double phi = RAD * lat;
		double q = Math.atan2(Math.sin(h), Math.tan(phi) * Math.cos(mc[1]) - Math.sin(mc[1]) * Math.cos(h));
		s.moonAngle = (limb - q) / RAD;
	}

	/**
	 * Sun crossings of the given elevation (degrees; -0.833 for the visible rim) during the local day
	 * of localDay at the given time zone, found on a 10 minute grid and interpolated.
	 */
	public static RiseSetTime computeSunRiseSet(Date localDay, float timeZone, double lat, double lon, double elevation,
			RiseSetTime out) {
		out.rise = out.set = null;
		long start = TimeUtil.wallMs(localDay);
		start -= Math.floorMod(start, TimeUtil.DAY_MS);
		long gmt0 = start - Math.round(timeZone * 3600000.0);
		HorizontalPosition p = new HorizontalPosition();
		long step = 600000;
		double prev = 0;
		for (long t = 0; t <= TimeUtil.DAY_MS; t += step) {
			double d = toDays(gmt0 + t);
			horizontal(d, sunCoords(d), lat, lon, p);
			double e = p.elevation - elevation;
			if (t > 0 && (prev < 0) != (e < 0)) {
				Date at = TimeUtil.wallDate(start + t - Math.round(step * e / (e - prev)));
				if (e >= 0 && out.rise == null) out.rise = at;
				else if (e < 0 && out.set == null) out.set = at;
			}
			prev = e;
		}
		return out;
	}
}
