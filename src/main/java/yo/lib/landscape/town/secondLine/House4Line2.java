/*
 * Second-line house with six rooms: classic living at w1 and w4, empty living at w2 and w3, and
 * classic attics at w5 and w6.
 */
package yo.lib.landscape.town.secondLine;

import yo.lib.town.house.RoomFactory;
import yo.lib.town.house.SimpleHousePart;

public class House4Line2 extends SimpleHousePart {
	public House4Line2(String name, float distance) {
		super(name, distance);
	}

	protected void doAddRooms() {
		RoomFactory f = this.myHouse.getRoomFactory();
		f.livingClassic("w1");
		f.livingEmpty("w2");
		f.livingEmpty("w3");
		f.livingClassic("w4");
		f.atticClassic("w5");
		f.atticClassic("w6");
	}
}
