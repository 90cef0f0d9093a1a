/*
 * Fills one first-line house with rooms: five classic living rooms from the house's room factory,
 * two shop rooms that each hold one window, and a shop room that holds the door. Each shop room
 * draws its own wake time from OPEN_RANGE and its own sleep time from CLOSE_RANGE, so the three
 * rooms can differ.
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

public class House6Line1 extends SimpleHousePart {
	private static Range OPEN_RANGE = new Range(9.75f, 10.166667f);
	private static Range CLOSE_RANGE = new Range(21, 21.5f);
	public Door door;

	public House6Line1(String name, float distance) {
		super(name, distance);
	}

	@Override
	protected void doAddRooms() {
		RoomFactory rF = myHouse.getRoomFactory();
		rF.livingClassic("w1");
		rF.livingClassic("w2");
		rF.livingClassic("w3");
		rF.livingClassic("w4");
		rF.livingClassic("w5");

		// w6
		Room w6 = new Room(myHouse, Room.TYPE_SHOP);
		w6.wakeTime = RandomUtil.range(OPEN_RANGE);
		w6.sleepTime = RandomUtil.range(CLOSE_RANGE);
		w6.addChild(new SimpleWindow(w6, "w6"));

		// w7
		Room w7 = new Room(myHouse, Room.TYPE_SHOP);
		w7.wakeTime = RandomUtil.range(OPEN_RANGE);
		w7.sleepTime = RandomUtil.range(CLOSE_RANGE);
		w7.addChild(new SimpleWindow(w7, "w7"));

		// door
		Room doorRoom = new Room(myHouse, Room.TYPE_SHOP);
		doorRoom.wakeTime = RandomUtil.range(OPEN_RANGE);
		doorRoom.sleepTime = RandomUtil.range(CLOSE_RANGE);
		// The door is kept in the public field so other code can reach it. Its enter point is
		// multiplied by the vector scale, like the other scene coordinates.
		door = new SimpleDoor(doorRoom, myHouse.getMc());
		door.enterScreenPoint = new Point(1064 * getVectorScale(), 1143 * getVectorScale());
		door.getController().setPivotAxis(2);
		doorRoom.addChild(door);

	}

}
