/*
 * Groups the parts of one room, such as doors, under one light, and passes colour and play changes
 * from the house to them. A room adds itself to its house on creation; children join through
 * addChild.
 */
package yo.lib.town.house;

import java.util.ArrayList;

public class Room {
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_LIVING = 1;
	public static final int TYPE_SHOP = 2;
	
	public String name;
	public int type = TYPE_DEFAULT;
	/**
	 * NaN until set; shop rooms copy these into their light as fixed wake and sleep hours.
	 */
	public float wakeTime = Float.NaN, sleepTime = Float.NaN;
	public RoomLight light;
	private boolean myIsPlay = false;
	private ArrayList myChildren; 
	private House myHouse;

	
	public Room(House house, int type) {
		myHouse = house;
		// Registers itself, so creating a Room is enough to make the house drive it.
		myHouse.addRoom(this);
		this.type = type;
		light = new RoomLight(this);
		myChildren = new ArrayList();
	}
	
	public void dispose() {
		int n = myChildren.size();
		for(int i = 0; i < n; ++i) {
			RoomChild c = (RoomChild)myChildren.get(i);
			c.dispose();
		}
		myChildren = null;
		
	}
	
	public void updateColorTransform(float[] ct, float[] airCt) {
		 int n = myChildren.size();
		 for(int i = 0; i < n; ++i) {
			 RoomChild child = (RoomChild)myChildren.get(i);
			 child.updateColorTransform(ct, airCt);
		 }
	}
	
	public void setPlay(boolean value) {
		// Children are told only when the value changes.
		if(myIsPlay != value) {
			myIsPlay = value;
			int n = myChildren.size();
			for(int i = 0; i < n; ++i) {
				RoomChild child = (RoomChild)myChildren.get(i);
				child.roomPlayChange(value);
			}
		}
	}
	
	public void addChild(RoomChild roomChild) {
		myChildren.add(roomChild);
	}
		
	public House getHouse() {
		return myHouse;
	}
	
	public String toString() {
		return name == null ? "[Room]" : name;
	}

}
