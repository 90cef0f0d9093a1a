/*
 * Holds a lane's travel direction and its z range; the constructor leaves pois unset.
 */
package yo.lib.town.street;

import java.util.List;

import rs.lib.RsDirection;

public class StreetLane {
	
	public List pois;
	
	public int direction = RsDirection.RIGHT;
	public float z1 = 0.0f;
	public float z2 = 0.0f;
	
	public StreetLane(int direction, float z1, float z2) {
		this.direction = direction;
		this.z1 = z1;
		this.z2 = z2;
	}
}
