/*
 * Ties one named window of a house to its room's light. The constructor finds the window's day
 * graphic and its night front and back graphics by name in the house's "windows_day" and
 * "windows_night" containers. It then subscribes to the light switch. When the light is on, the
 * night graphics and the box are shown with the air color transform; when it is off, only the day
 * graphic is shown. The box is hosted in the night "back" container, falling back to
 * "windows_night" itself, and is placed over the night back graphic.
 */
package yo.lib.town.house.window;

import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.town.house.Room;
import yo.lib.town.house.RoomChild;

public class Window extends RoomChild {
	/**
	 * ClassicWindowBox reads this static flag; when it is false, window animation never plays.
	 */
	public static boolean DEBUG_ENABLE_LIFE = true;

	private DisplayObject myDayMc;
	private DisplayObjectContainer myNightHostBackMc;
	private DisplayObject myNightBackMc;
	private DisplayObject myNightFrontMc;
	private WindowBox myBox;
	private EventListener onRoomLightSwitch = new EventListener() {
		public void onEvent(Event e) {
			reflectRoomLight();
		}
	};
	/**
	 * ClassicWindowBox scales figure sizes, speeds and offsets by this value.
	 */
	public float distanceScale = 1;

	public Window(Room room, String name) {
		super(room);
		DisplayObjectContainer houseMc = getHouse().getMc();
		DisplayObjectContainer nightMc = (DisplayObjectContainer) houseMc.getChildByName("windows_night");
		DisplayObjectContainer frontMc = (DisplayObjectContainer) nightMc.getChildByName("front");
		// The night front container is optional, and so is the window's graphic inside it; all
		// later uses check for null.
		if (frontMc != null) {
			myNightFrontMc = frontMc.getChildByName(name);
		}
		myNightHostBackMc = (DisplayObjectContainer) nightMc.getChildByName("back");
		if (myNightHostBackMc == null) {
			myNightHostBackMc = nightMc;
		}
		myNightBackMc = myNightHostBackMc.getChildByName(name);
		DisplayObjectContainer dayMc = (DisplayObjectContainer) houseMc.getChildByName("windows_day");
		myDayMc = dayMc.getChildByName(name);
		myRoom.light.onSwitch.add(onRoomLightSwitch);
		// Called once here so that visibility matches the light state before the first switch
		// event.
		reflectRoomLight();
	}

	public void dispose() {
		myRoom.light.onSwitch.remove(onRoomLightSwitch);
		if (myBox != null) {
			myNightHostBackMc.removeChild(myBox);
			myBox.dispose();
			myBox = null;
		}
	}

	public void reflectRoomLight() {
		if (myNightFrontMc != null) myNightFrontMc.setVisible(myRoom.light.on);
		myNightBackMc.setVisible(myRoom.light.on);
		if (myBox != null) myBox.setVisible(myRoom.light.on);

		myDayMc.setVisible(!myRoom.light.on);
		doUpdateColorTransform();
	}

	protected void doUpdateColorTransform() {
		// Only the set of graphics currently visible gets its color transform updated.
		if (myRoom.light.on) {
			if (myNightFrontMc != null) myNightFrontMc.setColorTransform(myAirCt);
			myNightBackMc.setColorTransform(myAirCt);
			if (myBox != null) myBox.setColorTransform(myAirCt);
		}
		else {
			myDayMc.setColorTransform(myCt);
		}
	}

	protected void doPlay(boolean value) {
		if (myBox != null) myBox.setPlay(value);
	}
	public void setBox(WindowBox box) {
		// The old box is stopped and detached but not disposed; disposing it stays with the
		// caller.
		if(myBox != null) {
			myBox.setPlay(false);
			myNightHostBackMc.removeChild(myBox);
		}
		myBox = box;
		if(box != null) {
			// The box copies the position and size of the night back graphic, and takes on the
			// current light visibility and play state.
			myBox.setX(myNightBackMc.getX());
			myBox.setY(myNightBackMc.getY());
			myBox.setSize(DisplayUtil.hackGetWidth(myNightBackMc), DisplayUtil.hackGetHeight(myNightBackMc));
			myBox.setVisible(myRoom.light.on);
			myBox.setPlay(myIsPlay);

			myNightHostBackMc.addChild(box);
		}
	}
}
