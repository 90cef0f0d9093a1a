/*
 * Second-line house that calls TownLandscape.addSmokePart at its own distance when built; its
 * rooms are classic living at w1 and w3, empty living at w2 and w4, and a classic attic at w5.
 */
package yo.lib.landscape.town.secondLine;

import yo.lib.landscape.town.TownLandscape;
import yo.lib.town.house.RoomFactory;
import yo.lib.town.house.SimpleHousePart;

public class House2Line2 extends SimpleHousePart {
	public House2Line2(String name, float distance) {
		super(name, distance);
		TownLandscape.addSmokePart(this, 40.0F, 10.0F, distance);
	}

	protected void doAddRooms() {
		RoomFactory f = this.myHouse.getRoomFactory();
		f.livingClassic("w1");
		f.livingEmpty("w2");
		f.livingClassic("w3");
		f.livingEmpty("w4");
		f.atticClassic("w5");
	}
}
