package yo.lib.town.street;

/**
 * Where a street meets an avenue. The indices count streets and avenues separately, in road order;
 * StreetLife fills street and avenue.
 */
public class Intersection {
	public int streetIndex;
	public int avenueIndex;
	public Street street;
	public Avenue avenue;

	public Intersection(int streetIndex, int avenueIndex) {
		this.streetIndex = streetIndex;
		this.avenueIndex = avenueIndex;
	}
}
