package yo.lib.town.house;

import yo.lib.town.house.window.ClassicWindowBox;
import yo.lib.town.house.window.SimpleWindow;
import yo.lib.town.house.window.Window;

/**
 * Builds the usual rooms of a house. Classic rooms get a window box with life in it; a living room
 * is visited most of the dark evening, an attic now and then.
 */
public class RoomFactory {
	private static final long VISITED_MAX_PERIOD_MS = 10 * 60 * 1000;
	private House myHouse;

	public RoomFactory(House house) {
		myHouse = house;
	}

	public Room livingClassic() {
		return living(0.8f);
	}

	public Room livingClassic(String windowName) {
		Room room = livingClassic();
		new ClassicWindowBox(addSimpleWindow(room, windowName));
		return room;
	}

	public Room livingEmpty(String windowName) {
		Room room = livingClassic();
		addSimpleWindow(room, windowName);
		return room;
	}

	public Room atticClassic(String windowName) {
		Room room = living(0.3f);
		new ClassicWindowBox(addSimpleWindow(room, windowName));
		return room;
	}

	public Window addSimpleWindow(Room room, String name) {
		SimpleWindow window = new SimpleWindow(room, name);
		room.addChild(window);
		return window;
	}

	private Room living(float visitedChance) {
		Room room = new Room(myHouse, Room.TYPE_LIVING);
		room.light.setVisitedStyle(visitedChance, VISITED_MAX_PERIOD_MS);
		return room;
	}
}
