/*
 * Builds a first-row house with a smoke part, three attic rooms and an empty living room. It also
 * has a room with two attic windows (one with a window box), two living rooms, and a three-window
 * shop with a door. The shop opens between 10.5 and 11 and closes between 23 and 1, with the
 * closing hour wrapped to 24 hours.
 */
package yo.lib.landscape.town.firstLine;

import rs.lib.Range;
import rs.lib.pixi.Point;
import rs.lib.util.RandomUtil;

import yo.lib.landscape.town.TownLandscape;
import yo.lib.town.house.Door;
import yo.lib.town.house.Room;
import yo.lib.town.house.RoomFactory;
import yo.lib.town.house.SimpleDoor;
import yo.lib.town.house.SimpleHousePart;
import yo.lib.town.house.window.ClassicWindowBox;
import yo.lib.town.house.window.SimpleWindow;
import yo.lib.town.house.window.Window;

public class House4Line1 extends SimpleHousePart {
	private static Range OPEN_RANGE = new Range(10.5F, 11.0F);

	private static Range CLOSE_RANGE = new Range(23.0F, 25.0F);

	public Door door;

	public House4Line1(String name, float distance) {
		super(name, distance);
		// Smoke is added at 71, 14 at the first row's depth, unless smoke is disabled for
		// debugging.
		TownLandscape.addSmokePart(this, 71.0F, 14.0F, HouseLine1.DISTANCE);
	}

	protected void doAddRooms() {
		RoomFactory f = this.myHouse.getRoomFactory();

		f.atticClassic("w1");
		f.atticClassic("w2");
		f.atticClassic("w3");
		f.livingEmpty("w4");
		Room atticRoom = f.livingClassic();
		f.addSimpleWindow(atticRoom, "w5");
		Window window = f.addSimpleWindow(atticRoom, "w6");

		// The window box is built on the w6 window, and no reference to it is kept here.
		new ClassicWindowBox(window);

		f.livingClassic("w7");
		f.livingClassic("w8");

		Room room = new Room(this.myHouse, Room.TYPE_SHOP);
		room.wakeTime = RandomUtil.range(OPEN_RANGE);
		// For example, a draw of 24.3 wraps to 0.3.
		room.sleepTime = (RandomUtil.range(CLOSE_RANGE) % 24.0F);
		room.addChild(new SimpleWindow(room, "w9"));
		room.addChild(new SimpleWindow(room, "w10"));
		room.addChild(new SimpleWindow(room, "w11"));

		SimpleDoor door = new SimpleDoor(room, this.myHouse.getMc());
		door.enterScreenPoint = new Point(813.0F * getVectorScale(), 1147.0F * getVectorScale());
		door.getController().setMaxAngle(120.0F);
		door.getController().setPivotAxis(2);
		room.addChild(door);
		this.door = door;
	}
}
