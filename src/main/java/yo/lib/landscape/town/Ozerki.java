package yo.lib.landscape.town;

import yo.lib.landscape.valley.Village;

/**
 * The far district on the horizon, its windows lit by the hour like a village's.
 */
public class Ozerki extends Village {
	public static final float DISTANCE = 2000;

	public Ozerki(String name) {
		super(name, DISTANCE);
		setParallaxDistance(DISTANCE);
	}
}
