package yo.lib.model.location.moment;

import yo.lib.model.location.LocationDelta;

/**
 * What changed in a MomentModel: all after invalidateAll(), the location's own delta, the moment
 * (and with it astro and weather), the day, the weather.
 */
public class MomentModelDelta {
	public boolean all;
	public LocationDelta location;
	public boolean moment;
	public boolean day;
	public boolean weather;
}
