/*
 * Builds a first-row house with four living rooms, one room holding two attic windows, and two
 * shops. When rooms are added, each shop draws its own opening hour from 8.5 to 9.1 and closing
 * hour from 19.0 to 19.5. The first shop's door is exposed through the public door field; the
 * second shop has only windows w8 to w10.
 */
package yo.lib.landscape.town.firstLine;

import rs.lib.Range;
import rs.lib.pixi.Point;
import rs.lib.util.RandomUtil;

import yo.lib.town.house.Door;
import yo.lib.town.house.Room;
import yo.lib.town.house.RoomFactory;
import yo.lib.town.house.SimpleDoor;
import yo.lib.town.house.SimpleHousePart;
import yo.lib.town.house.window.SimpleWindow;

public class House2Line1 extends SimpleHousePart {
	private static Range SHOP_OPEN_RANGE = new Range(8.5F, 9.1F);

	private static Range SHOP_CLOSE_RANGE = new Range(19.0F, 19.5F);

	public Door door;

	public House2Line1(String name, float distance) {
		super(name, distance);
	}

	protected void doAddRooms() {
		RoomFactory f = this.myHouse.getRoomFactory();

		f.livingClassic("w1");
		f.livingClassic("w2");
		f.livingClassic("w3");
		f.livingClassic("w4");
		// This room is created without a window name, and windows w5 and w6 are attached to it
		// separately.
		Room atticRoom = f.livingClassic();
		f.addSimpleWindow(atticRoom, "w5");
		f.addSimpleWindow(atticRoom, "w6");

		Room room = new Room(this.myHouse, Room.TYPE_SHOP);
		room.wakeTime = RandomUtil.range(SHOP_OPEN_RANGE);
		room.sleepTime = RandomUtil.range(SHOP_CLOSE_RANGE);
		room.addChild(new SimpleWindow(room, "w7"));

		SimpleDoor door = new SimpleDoor(room, this.myHouse.getMc());
		// The entry point is (180, 1157) scaled by vector scale, so (360, 2314) at scale 2.
		door.enterScreenPoint = new Point(180.0F * getVectorScale(), 1157.0F * getVectorScale());
		door.getController().setMaxAngle(120.0F);
		door.getController().setPivotAxis(2);
		room.addChild(door);
		this.door = door;

		room = new Room(this.myHouse, Room.TYPE_SHOP);
		room.wakeTime = RandomUtil.range(SHOP_OPEN_RANGE);
		room.sleepTime = RandomUtil.range(SHOP_CLOSE_RANGE);
		room.addChild(new SimpleWindow(room, "w8"));
		room.addChild(new SimpleWindow(room, "w9"));
		room.addChild(new SimpleWindow(room, "w10"));
	}
}
