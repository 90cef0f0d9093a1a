/*
 * Keeps a room's door in step with the room light and the user. The door is drawn from two child
 * groups of the host, "door_day" and "door_night". On each light switch the group matching the
 * light is shown and becomes the one current group, which alone takes touch input. A tap released
 * inside the hit area toggles open or closed, and the state is replayed onto the current group
 * through two sliding controllers. Colour transforms given by the house are applied to the body,
 * glass, frame and back of the current group.
 */
package yo.lib.town.house;

import rs.lib.D;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.pixi.Sprite;

public class Door extends RoomChild {
	/**
	 * Never set inside this class.
	 */
	public Point enterScreenPoint = null;
	public int enterRadius = 0;
	DisplayObjectContainer myCurrentMc;
	/**
	 * Open state survives day/night group swaps because updateDoors replays it on each new group.
	 */
	boolean myIsOpened = false;
	/**
	 * When true, taps do not toggle the door, but setOpened still works.
	 */
	boolean myIsBusy = false;
	private DisplayObjectContainer myHostMc;
	private Rectangle myHitArea;

	public Door(Room room, DisplayObject hostMc) {
		super(room);
		myHostMc = (DisplayObjectContainer)hostMc;
		// Both controllers must exist before reflectRoomLight, since it reaches updateDoors
		// through setCurrentMc.
		myController = new SlidingDoor();
		myLeftController = new SlidingDoor();
		// Axis 1 gives the left leaf its own pivot, unlike the main controller.
		myLeftController.setPivotAxis(1);
		myRoom.light.onSwitch.add(onRoomLightSwitch);
		reflectRoomLight();
		
	}
	
	public void dispose() {
		// Listeners are removed before the controllers are released, so a late light switch or tap
		// cannot reach them.
		myRoom.light.onSwitch.remove(onRoomLightSwitch);
		myHostMc.onMotion.remove(onMotion);
		if(myCurrentMc != null) {
			myCurrentMc.onMotion.remove(onMotion);
		}
		myCurrentMc = null;
		if(myController != null) {
			myController.dispose();
			myController = null;
		}
		if(myLeftController != null) {
			myLeftController.dispose();
			myLeftController = null;
		}
		super.dispose();
	}
	
	protected void doPlay(boolean value) {
		if(myController != null) myController.setPlay(value);
		if(myLeftController != null) myLeftController.setPlay(value);
	}
	private SlidingDoor myController;
	private SlidingDoor myLeftController;
	/**
	 * A light switch first picks the visible group, then recolours it, because
	 * doUpdateColorTransform looks the active group up again from the light state.
	 */
	private EventListener onRoomLightSwitch = new EventListener() {
		public void onEvent(Event event) {
			reflectRoomLight();	
			doUpdateColorTransform();
		}
	};
	

	/**
	 * "door_day" is required; "door_night" is optional. With a night group, lit rooms show it and
	 * dark rooms show the day group.
	 */
	final void reflectRoomLight() {
		boolean lightOn = myRoom.light.on;
		DisplayObjectContainer dayMc = (DisplayObjectContainer)myHostMc.getChildByName("door_day");
		DisplayObjectContainer nightMc = (DisplayObjectContainer)myHostMc.getChildByName("door_night"); 
		DisplayObjectContainer newCurrentMc = null;
		if(nightMc != null) {
			dayMc.setVisible(!lightOn);
			nightMc.setVisible(lightOn);
			newCurrentMc = lightOn ? nightMc : dayMc;
		}else {  // no night variant
			newCurrentMc = dayMc;
		}
		setCurrentMc(newCurrentMc);
		
	}
	
	protected void doUpdateColorTransform() {
		boolean lightOn = myRoom.light.on;
		DisplayObject frameMc = null, backMc = null, curDoorMc  = null, body = null, leftBody = null, rightBody = null, glassMc = null, rightGlassMc = null;
		DisplayObjectContainer currentGroupMc = (DisplayObjectContainer)myHostMc.getChildByName("door_day");
		// Night group only when the light is on and that group exists, matching reflectRoomLight.
		if(myRoom.light.on  &&  myHostMc.getChildByName("door_night") != null) {
			currentGroupMc = (DisplayObjectContainer)myHostMc.getChildByName("door_night");
		}
		
		curDoorMc = currentGroupMc.getChildByName("door");
		DisplayObject leftMc = currentGroupMc.getChildByName("door_left");
		DisplayObject rightMc = currentGroupMc.getChildByName("door_right");
		frameMc = currentGroupMc.getChildByName("frame");
		backMc = currentGroupMc.getChildByName("back");
		if(curDoorMc != null) {
			body = curDoorMc;
			// A Sprite is coloured whole; a container must hold a "body" child, plus an optional
			// "glass" child.
			if(!(curDoorMc instanceof Sprite)) {
				DisplayObjectContainer mc = (DisplayObjectContainer)curDoorMc;
				body = mc.getChildByName("body");
				if(body != null) {  glassMc = mc.getChildByName("glass"); }
			}
			
			if(body == null) {
				D.severe("Door, body is null");
				return;
			}
			body.setColorTransform(myCt);
			if(glassMc != null) {
				// Lit rooms colour the glass with the air transform, dark rooms with the plain
				// one.
				glassMc.setColorTransform(lightOn ? myAirCt : myCt);
			}
		}
		if(leftMc != null) {
			leftBody = leftMc;
			if(!(leftMc instanceof Sprite)) {
				DisplayObjectContainer mc = (DisplayObjectContainer)leftMc;
				leftBody = mc.getChildByName("body");
				if(leftBody != null) {  glassMc = mc.getChildByName("glass"); }
			}else {
				// A Sprite leaf has no glass, so any glass from the single door is cleared here.
				glassMc = null;
			}
			
			if(leftBody == null) {
				D.severe("Door, body is null");
				return;
			}
			leftBody.setColorTransform(myCt);
			if(glassMc != null) {
				glassMc.setColorTransform(lightOn ? myAirCt : myCt);
			}
		}
		if(rightMc != null) {
			rightBody = rightMc;
			if(!(rightMc instanceof Sprite)) {
				DisplayObjectContainer mc = (DisplayObjectContainer)rightMc;
				rightBody = mc.getChildByName("body");
				// Only reached for container leaves; a Sprite right leaf keeps rightGlassMc null.
				rightGlassMc = rightBody != null ? mc.getChildByName("glass") : glassMc;
			}

			if(rightBody == null) {
				D.severe("Door, body is null");
				return;
			}
			rightBody.setColorTransform(myCt);
			if(rightGlassMc != null) {
				rightGlassMc.setColorTransform(lightOn ? myAirCt : myCt);
			}
		}
		if(frameMc != null) {
			frameMc.setColorTransform(myCt);	
		}
		if(backMc  == null) {
			D.severe("back is null");
		}else {
			// The back takes the air transform under light, like the glass.
			backMc.setColorTransform(lightOn ? myAirCt : myCt);
		}
	}
	
	private void setCurrentMc(DisplayObjectContainer newCurrentMc) {
		// Nothing happens when the group is unchanged, so repeated light events cost nothing.
		if(myCurrentMc != newCurrentMc) {
			if(myCurrentMc != null) {
				myCurrentMc.onMotion.remove(onMotion);
				// The old group stops taking input so only the visible group reacts to taps.
				myCurrentMc.setInteractive(false);
			}

			myCurrentMc = newCurrentMc;
			// The hit area is measured once from the host's size and shared by both groups.
			if(myHitArea == null) {
				Point size = new Point();
				DisplayUtil.findSize(myHostMc, size);
				myHitArea = new Rectangle(0, 0, size.x, size.y);
			}
			myCurrentMc.hitArea = myHitArea;
			
			myCurrentMc.setInteractive(true);
			myCurrentMc.onMotion.add(onMotion);
			// Replays the current open state onto the newly current group's leaves.
			updateDoors();
		}
	}
	

	private EventListener onMotion = new EventListener() {
		public void onEvent(Event event) {
			RsMotionEvent e = (RsMotionEvent)event;
			// Only a release over the current group counts as a tap; every other motion event is
			// flagged transparent.
			if(e.isUp() && myCurrentMc.isHit()) {
				if(!myIsBusy) setOpened(myIsOpened ? false : true);
				
			}else {
				e.transparent = true;
			}
		}
	};
	
	public void setOpened(boolean value) {
		// Ignored after dispose and when the state is unchanged.
		if(myIsDisposed || myIsOpened == value) return;
		myIsOpened = value;
		updateDoors();
		
	}
	
	public boolean isOpened() {
		return myIsOpened;
	}
	
	
	private void updateDoors() {
		DisplayObject curDoorMc = myCurrentMc.getChildByName("door");
		DisplayObject curLeftDoorMc = myCurrentMc.getChildByName("door_left");
		DisplayObject curRightDoorMc = myCurrentMc.getChildByName("door_right");
		
		// "door_right" wins over "door". A group with both leaves drives the main controller with
		// the right leaf and the left controller with "door_left".
		DisplayObject dob = curRightDoorMc == null ? curDoorMc : curRightDoorMc;

		if(dob != null) {
			myController.setDob(dob);
			if(myIsOpened) {
				myController.open();
			}else {
				myController.close();
			}
		}
		
		if(curLeftDoorMc != null) {
			myLeftController.setDob(curLeftDoorMc);
			if(myIsOpened) {
				myLeftController.open();
			}else {
				myLeftController.close();
			}
		}
		
	}
	
	public DisplayObjectContainer getCurrentMc() {
		return myCurrentMc;
	}
	
	public SlidingDoor getController() {
		return myController;
	}
	
	public void setBusy(boolean value) {
		myIsBusy = value;
	}
	
	public boolean isBusy() {
		return myIsBusy;
	}

}
