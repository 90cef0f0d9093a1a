package yo.lib.town.house;

import rs.lib.pixi.DisplayObjectContainer;

/**
 * A door whose "door_day" (and optional "door_night") clips sit in the house clip.
 */
public class SimpleDoor extends Door {
	public SimpleDoor(Room room, DisplayObjectContainer houseMc) {
		super(room, houseMc);
	}
}
