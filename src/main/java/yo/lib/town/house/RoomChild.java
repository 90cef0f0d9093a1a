/*
 * Base for anything placed in a room: it stores the latest colour transform arrays and play flag,
 * then calls the doUpdateColorTransform and doPlay hooks that subclasses override.
 */
package yo.lib.town.house;

public class RoomChild {
	protected Room myRoom;
	protected float[] myCt;
	protected float[] myAirCt;
	protected boolean myIsPlay = false;
	protected boolean myIsDisposed = false;
	
	public RoomChild(Room room) {
		myRoom = room;
	}
	
	public void dispose() {
		myIsDisposed = true;
	}
	
	public void updateColorTransform(float[] ct, float[] airCt) {
		// Keeps the caller's arrays by reference, so later writes to them are visible here.
		myCt = ct;
		myAirCt = airCt;
		doUpdateColorTransform();
	}
	
	protected void doUpdateColorTransform() {
		
	}
	
	public void roomPlayChange(boolean value) {
		myIsPlay = value;
		doPlay(value);
	}
	
	protected void doPlay(boolean value) {
		
	}
	
	public Room getRoom() {
		return myRoom;
	}
	
	public House getHouse() {
		return myRoom.getHouse();
	}
	
	public boolean isDisposed() {
		return myIsDisposed;
	}
	
}
