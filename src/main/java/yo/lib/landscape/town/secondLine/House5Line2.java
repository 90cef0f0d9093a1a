/*
 * Second-line house that calls TownLandscape.addSmokePart at its own distance when built, and has
 * four living rooms over w1 to w4, empty and classic in turn.
 */
package yo.lib.landscape.town.secondLine;

import yo.lib.landscape.town.TownLandscape;
import yo.lib.town.house.RoomFactory;
import yo.lib.town.house.SimpleHousePart;

public class House5Line2 extends SimpleHousePart {
	public House5Line2(String name, float distance) {
		super(name, distance);
		TownLandscape.addSmokePart(this, 70.0F, 12.0F, distance);
	}

	protected void doAddRooms() {
		RoomFactory f = this.myHouse.getRoomFactory();
		f.livingEmpty("w1");
		f.livingClassic("w2");
		f.livingEmpty("w3");
		f.livingClassic("w4");
	}
}
