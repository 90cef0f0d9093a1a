/*
 * Gathers the rooms of one house and fans changes out to them: colour transforms, play state and
 * the current hour. Rooms join by calling addRoom from their own constructor. Shared services,
 * namely the sprite tree and ticker, come through the landscape.
 */
package yo.lib.town.house;

import java.util.ArrayList;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.texture.SpriteTree;
import rs.lib.time.Ticker;

import yo.lib.stage.landscape.Landscape;

public class House {
	private DisplayObjectContainer myMc;
	private Landscape myLandscape;
	/**
	 * Filled by Room constructors; set to null by dispose.
	 */
	private ArrayList myRooms;
	private boolean myIsPlay = false;
	protected RoomFactory myRoomFactory;
	
	public float actorScale = 1;
	private DisplayObject mySnowMc;
	
	
	public House(DisplayObjectContainer houseMc, Landscape landscape) {
		myMc = houseMc;
		// May be null when the house art has no "snow" child.
		mySnowMc = myMc.getChildByName("snow");
		myLandscape = landscape;
		myRoomFactory = new RoomFactory(this);
		myRooms = new ArrayList();
	}
	
	public void dispose() {
		disposeRooms();
	}
	
	public void addRoom(Room room) {
		myRooms.add(room);
	}
	
	private void disposeRooms() {
		int n = myRooms.size();
		for(int i = 0; i < n; ++i) {
			Room room = (Room)myRooms.get(i);
			room.dispose();
		}
		// After this the house holds no rooms, so it is not used again.
		myRooms = null;
	}
	
	/**
	 * The house body takes the plain transform; rooms pass both arrays on to their children.
	 */
	public void updateColorTransform(float[] ct, float[] airCt) {
		myMc.getChildByName("body").setColorTransform(ct);
		int n = myRooms.size();
		for(int i = 0; i < n; ++i) {
			Room room = (Room)myRooms.get(i);
			room.updateColorTransform(ct, airCt);
		}
	}
	
	public void setPlay(boolean value) {
		// Only a real change reaches the rooms.
		if(myIsPlay != value) {
			myIsPlay = value;
			int n = myRooms.size();
			for(int i = 0; i < n; ++i) {
				Room room = (Room)myRooms.get(i);
				room.setPlay(value);
			}
		}
	}
	
	public void setRealHour(float value) {
		int n = myRooms.size();
		for(int i = 0; i < n; ++i) {
			Room room = (Room)myRooms.get(i);
			// Each light gets the hour and re-evaluates at once, which may fire its onSwitch.
			RoomLight light = room.light;
			light.time = value;
			light.update();
		}
	}

	public ArrayList getRooms() {
		return myRooms;
	}
	
	public RoomFactory getRoomFactory() {
		return myRoomFactory;
	}
	
	public DisplayObjectContainer getMc() {
		return myMc;
	}
	
	public DisplayObject getSnowMc() {
		return mySnowMc;
	}
	
	public Landscape getLandscape() {
		return myLandscape;
	}
	
	public SpriteTree getSpriteTree() {
		return myLandscape.getLand().spriteTree;
	}
	
	public Ticker getTicker() {
		return myLandscape.getStageModel().ticker;
	}
	
}
