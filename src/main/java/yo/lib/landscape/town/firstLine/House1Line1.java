/*
 * Builds a first-row house with an attic room, six living rooms and a shop with a fixed 9-to-23
 * schedule. The shop has window w7 and a door whose entry point is kept in the public door field.
 */
package yo.lib.landscape.town.firstLine;

import rs.lib.pixi.Point;

import yo.lib.town.house.Room;
import yo.lib.town.house.RoomFactory;
import yo.lib.town.house.SimpleDoor;
import yo.lib.town.house.SimpleHousePart;
import yo.lib.town.house.window.SimpleWindow;

public class House1Line1 extends SimpleHousePart {
	public SimpleDoor door;

	public House1Line1(String name, float distance) {
		super(name, distance);
	}

	protected void doAddRooms() {
		RoomFactory f = this.myHouse.getRoomFactory();

		f.atticClassic("w0");
		f.livingClassic("w1");
		f.livingClassic("w2");
		f.livingClassic("w3");
		f.livingClassic("w4");
		f.livingClassic("w5");
		f.livingClassic("w6");
		Room room = new Room(this.myHouse, Room.TYPE_SHOP);
		room.name = "shop";
		room.wakeTime = 9.0F;
		room.sleepTime = 23.0F;
		SimpleWindow window = new SimpleWindow(room, "w7");
		room.addChild(window);
		SimpleDoor door = new SimpleDoor(room, this.myHouse.getMc());
		// The entry point scales with vector scale, giving (188, 2282) at scale 2. This door also
		// gets an enter radius of 4.
		door.enterScreenPoint = new Point(94.0F * getVectorScale(), 1141.0F * getVectorScale());
		door.enterRadius = 4;
		door.getController().setMaxAngle(120.0F);
		door.getController().setPivotAxis(2);
		room.addChild(door);
		this.door = door;
	}
}
