/*
 * A street that also holds its ordered traffic lanes; Car reads them to pick a lane index and its
 * z range.
 */
package yo.lib.town.car;

import java.util.Arrays;
import java.util.List;

import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLane;

public class CarStreet extends Street {
	public List<StreetLane> lanes;
	public CarStreet(float x1, float x2, float z1, float z2, float scale, StreetLane[] streetLanes) {
		super(x1, x2, z1, z2, scale);
		lanes = Arrays.asList(streetLanes);
		
	}

}
