package rs.lib.astro;

import java.util.Date;

/**
 * Sun and moon seen from a place at a time. moonPhase is the part of the lunation passed: 0 new,
 * 0.25 first quarter, 0.5 full, 0.75 last quarter. moonAngle (degrees) is the direction of the
 * moon's bright limb, counted from the zenith direction towards the east.
 */
public class SunMoonState {
	public HorizontalPosition sunPosition;
	public HorizontalPosition moonPosition;
	public double moonPhase;
	public double moonAngle;

	/**
	 * @param gmt a GMT date (rs.lib.time.TimeUtil)
	 */
	public void update(Date gmt, double latitude, double longitude) {
		if (sunPosition == null) sunPosition = new HorizontalPosition();
		if (moonPosition == null) moonPosition = new HorizontalPosition();
		AstroUtil.computeSunMoonState(gmt, latitude, longitude, this);
	}
}
