/*
 * Builds a first-row house with seven living rooms, a shop room kept as the cafe room, and a
 * Balcony child added in the constructor. The shop opens at a random hour between 10.5 and 11 and
 * closes between 23 and 1 the next day. Its door is exposed through the public door field.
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

public class House3Line1 extends SimpleHousePart {
	private static Range OPEN_RANGE = new Range(10.5F, 11.0F);

	/**
	 * With an upper bound of 25, a draw of 24.6 becomes 0.6 after the wrap below.
	 */
	private static Range CLOSE_RANGE = new Range(23.0F, 25.0F);

	public Door door;
	private Room myCafeRoom;
	private Balcony myBalcony = new Balcony();

	public House3Line1(String name, float distance) {
		super(name, distance);
		add(this.myBalcony);
	}

	protected void doAddRooms() {
		RoomFactory f = this.myHouse.getRoomFactory();

		f.livingClassic("w1");
		f.livingClassic("w2");
		f.livingClassic("w3");
		f.livingClassic("w4");
		f.livingClassic("w5");
		f.livingClassic("w6");
		f.livingClassic("w7");

		Room room = new Room(this.myHouse, Room.TYPE_SHOP);
		this.myCafeRoom = room;
		room.wakeTime = RandomUtil.range(OPEN_RANGE);
		// Closing time may pass midnight, so it is wrapped to 24 hours
		room.sleepTime = (RandomUtil.range(CLOSE_RANGE) % 24.0F);
		room.addChild(new SimpleWindow(room, "w8"));

		SimpleDoor door = new SimpleDoor(room, this.myHouse.getMc());
		door.enterScreenPoint = new Point(450.0F * getVectorScale(), 1147.0F * getVectorScale());
		door.getController().setMaxAngle(120.0F);
		door.getController().setPivotAxis(2);
		room.addChild(door);
		this.door = door;
	}

	/**
	 * Null until doAddRooms has run.
	 */
	public Room getCafeRoom() {
		return this.myCafeRoom;
	}
}
