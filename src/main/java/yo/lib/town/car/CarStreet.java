package yo.lib.town.car;

import java.util.Arrays;
import java.util.List;

import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLane;

public class CarStreet extends Street {
	public List<StreetLane> lanes;
	/**
	 * This is a fixed-size list backed by streetLanes. Adding or removing lanes throws.
	 */
	public CarStreet(float nx1, float nz1, float nx2, float nz2, float measuringU, StreetLane[] streetLanes) {
		super(nx1, nz1, nx2, nz2, measuringU);
		lanes = Arrays.asList(streetLanes);
		
	}

}
