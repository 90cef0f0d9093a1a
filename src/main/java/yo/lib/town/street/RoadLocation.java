/*
 * Describes a point on a road. For a street the position is an x coordinate, taken from the road's
 * start or end when anchor names one and from x otherwise. For any other road, including none, the
 * stored z is returned.
 */
package yo.lib.town.street;

public class RoadLocation {

	public static final int ID_START = 1;
	public static final int ID_END   = 2;
	
	public String id = null;

	public Road road = null;

	public int anchor = -1;
	
	public float x = Float.NaN;
	public float y = Float.NaN;
	public float z = Float.NaN;
	public float scale = 1;
	public int direction = 0;

	/**
	 * Only id and x are set; road stays null, so resolvePosition returns z, which is NaN.
	 */
	public static RoadLocation poi(String id, float x) {
		RoadLocation ret = new RoadLocation();
		ret.id = id;
		ret.x = x;
		return ret;
	}

	public float resolvePosition() {
		float ret = this.z;
		if (road instanceof Street) {
			if (anchor == ID_START) {
				ret = road.x1;
			} else if (anchor == ID_END) {
				ret = road.x2;
			} else {
				ret = this.x;
			}
		}
		return ret;
	}

	/**
	 * A road that is neither a Street nor an Avenue, including a null road, gives an empty string.
	 */
	public String toString() {
		String ret = "";
		if (road instanceof Street) {
			ret = "street, id=" + road.id + ", x=" +  x + ", anchor=" + anchor + ", direction=" + direction;
		} else if (road instanceof Avenue) {
			ret = "avenue, id=" + road.id + ", z=" +  z + ", anchor=" + anchor + ", direction=" + direction;
		}
		return ret;
	}
}
