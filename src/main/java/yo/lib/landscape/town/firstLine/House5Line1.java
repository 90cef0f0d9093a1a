/*
 * Builds a first-row house with a smoke part, four living rooms and a one-window shop whose door
 * is kept in the public door field.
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
import yo.lib.town.house.window.SimpleWindow;

public class House5Line1 extends SimpleHousePart {
	/**
	 * Both bounds are 6.0, so the shop's opening hour has no spread, unlike its 19.0 to 19.5
	 * closing hour.
	 */
	private static Range OPEN_RANGE = new Range(6.0F, 6.0F);

	private static Range CLOSE_RANGE = new Range(19.0F, 19.5F);

	public Door door;

	public House5Line1(String name, float distance) {
		super(name, distance);
		// Smoke is placed at 105, 10 at the first row's depth.
		TownLandscape.addSmokePart(this, 105.0F, 10.0F, HouseLine1.DISTANCE);
	}

	protected void doAddRooms() {
		RoomFactory f = this.myHouse.getRoomFactory();

		f.livingClassic("w1");
		f.livingClassic("w2");
		f.livingClassic("w3");
		f.livingClassic("w4");
		Room room = new Room(this.myHouse, Room.TYPE_SHOP);
		room.wakeTime = RandomUtil.range(OPEN_RANGE);
		room.sleepTime = RandomUtil.range(CLOSE_RANGE);
		room.addChild(new SimpleWindow(room, "w5"));

		SimpleDoor door = new SimpleDoor(room, this.myHouse.getMc());
		door.enterScreenPoint = new Point(908.0F * getVectorScale(), 1153.0F * getVectorScale());
		// Unlike the other first-row doors, this one uses pivot axis 1 and sets no maximum angle.
		door.getController().setPivotAxis(1);
		room.addChild(door);
		this.door = door;
	}
}
