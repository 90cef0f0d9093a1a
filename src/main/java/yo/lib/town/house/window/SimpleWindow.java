package yo.lib.town.house.window;

import yo.lib.town.house.Room;

/**
 * A window whose day and night clips are named after it in the house's "windows_day" and
 * "windows_night" clips.
 */
public class SimpleWindow extends Window {
	public SimpleWindow(Room room, String name) {
		super(room, name);
	}
}
