/*
 * Second-line house with three rooms: classic living at w1, empty living at w2, and a classic
 * attic at w3.
 */
package yo.lib.landscape.town.secondLine;

import yo.lib.town.house.RoomFactory;
import yo.lib.town.house.SimpleHousePart;

public class House6Line2 extends SimpleHousePart {
	public House6Line2(String name, float distance) {
		super(name, distance);
	}

	protected void doAddRooms() {
		RoomFactory f = this.myHouse.getRoomFactory();
		f.livingClassic("w1");
		f.livingEmpty("w2");
		f.atticClassic("w3");
	}
}
