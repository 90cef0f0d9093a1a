package yo.lib.model.location.moment;

import rs.lib.astro.HorizontalPosition;
import rs.lib.astro.SunMoonState;

/**
 * Sun and moon at the moment and place.
 */
public class MomentAstro {
	public final SunMoonState sunMoonState = new SunMoonState();

	public MomentAstro() {
		sunMoonState.sunPosition = new HorizontalPosition();
		sunMoonState.moonPosition = new HorizontalPosition();
	}
}
