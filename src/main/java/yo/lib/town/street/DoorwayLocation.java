package yo.lib.town.street;

import yo.lib.town.house.Door;

/**
 * A door on a street; its x is the door's entry point.
 */
public class DoorwayLocation extends RoadLocation {
	public Door door;

	public DoorwayLocation(Door door, String id, Street street) {
		this.door = door;
		this.id = id;
		road = street;
		x = door.enterScreenPoint.x;
	}
}
