package yo.lib.landscape.town.secondLine;

import yo.lib.town.house.Room;
import yo.lib.town.house.SimpleHousePart;
import yo.lib.town.house.window.SimpleWindow;

/**
 * The church windows shine in the dark from the morning service at 7 until 21.
 */
public class Church extends SimpleHousePart {
	public Church(String name, float distance) {
		super(name, distance);
	}

	protected void doAddRooms() {
		Room room = new Room(this.myHouse, Room.TYPE_SHOP);
		room.name = "church";
		room.wakeTime = 7.0F;
		room.sleepTime = 21.0F;
		room.addChild(new SimpleWindow(room, "w1"));
		room.addChild(new SimpleWindow(room, "w2"));
		room.addChild(new SimpleWindow(room, "w3"));
	}
}
