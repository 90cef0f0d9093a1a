/*
 * Second-line house with three rooms from the room factory: empty living rooms at w1 and w3, and a
 * classic one at w2.
 */
package yo.lib.landscape.town.secondLine;

import yo.lib.town.house.RoomFactory;
import yo.lib.town.house.SimpleHousePart;

public class House3Line2 extends SimpleHousePart {
	public House3Line2(String name, float distance) {
		super(name, distance);
	}

	protected void doAddRooms() {
		RoomFactory f = this.myHouse.getRoomFactory();
		f.livingEmpty("w1");
		f.livingClassic("w2");
		f.livingEmpty("w3");
	}
}
