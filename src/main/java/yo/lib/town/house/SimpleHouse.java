package yo.lib.town.house;

import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.stage.landscape.Landscape;

/**
 * A house drawn by one sprite-tree clip with "body", "windows_day", "windows_night" and door
 * clips; its rooms come from its RoomFactory.
 */
public class SimpleHouse extends House {
	public SimpleHouse(DisplayObjectContainer houseMc, Landscape landscape) {
		super(houseMc, landscape);
	}
}
