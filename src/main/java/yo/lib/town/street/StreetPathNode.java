package yo.lib.town.street;

/**
 * A step of a route search: the road reached, the position where it was entered (x on a street,
 * z on an avenue) and the distance walked from the root.
 */
public class StreetPathNode {
	public StreetPathNode parent;
	public Road road;
	public float position;
	public float distance = 0;

	public StreetPathNode(StreetPathNode parent) {
		this.parent = parent;
	}
}
