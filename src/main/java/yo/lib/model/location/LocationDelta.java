package yo.lib.model.location;

/**
 * What changed in a Location: switched when it stands for another place or its info arrived,
 * else its weather was loaded.
 */
public class LocationDelta {
	public boolean switched;
}
