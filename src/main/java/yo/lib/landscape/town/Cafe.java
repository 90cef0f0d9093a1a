package yo.lib.landscape.town;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;

import yo.lib.landscape.town.firstLine.House3Line1;
import yo.lib.stage.landscape.parts.StaticObjectPart;

/**
 * The terrace before the cafe house: its "light" shines while the cafe room's light is on.
 */
public class Cafe extends StaticObjectPart {
	private House3Line1 myHouse;
	private EventListener onRoomLightSwitch = new EventListener() {
		public void onEvent(Event e) {
			updateLight();
		}
	};

	public Cafe(String name, House3Line1 house) {
		super(name, 210);
		snowInWinter = true;
		myHouse = house;
	}

	/**
	 * The house attaches first, so its cafe room exists here.
	 */
	protected void doAttach() {
		myHouse.getCafeRoom().light.onSwitch.add(onRoomLightSwitch);
		super.doAttach();
	}

	protected void doDetach() {
		myHouse.getCafeRoom().light.onSwitch.remove(onRoomLightSwitch);
	}

	protected void lightChild(DisplayObject dob, float distance) {
		if (!"light".equals(dob.name)) {
			super.lightChild(dob, distance);
			return;
		}
		boolean on = myHouse.getCafeRoom().light.on;
		dob.setVisible(on);
		if (on) setDistanceColorTransform(dob, distance, "light");
	}
}
