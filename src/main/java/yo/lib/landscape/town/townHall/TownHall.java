/*
 * Builds the office room from four windows. On attach, it wraps the "clock" child in a Clock that
 * lasts until detach. While playing, each stage tick updates that clock. The clock's color is
 * reapplied whenever the stage model reports a light change or a full change.
 */
package yo.lib.landscape.town.townHall;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.landscape.town.secondLine.HouseLine2;
import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.town.house.Room;
import yo.lib.town.house.SimpleHousePart;
import yo.lib.town.house.window.SimpleWindow;

/**
 * The town hall: offices lit in the dark from 8 to 18, and the "clock" showing the moment's time,
 * its face lit in the dark, its bell striking the hours.
 */
public class TownHall extends SimpleHousePart {
	private Clock myClock;
	private DisplayObjectContainer myClockMc;
	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			myClock.update();
		}
	};

	public TownHall(String name) {
		super(name, HouseLine2.DISTANCE);
	}

	protected void doAddRooms() {
		Room room = new Room(this.myHouse, Room.TYPE_SHOP);
		room.name = "offices";
		room.wakeTime = 8.0F;
		room.sleepTime = 18.0F;
		for (int i = 1; i <= 4; i++) room.addChild(new SimpleWindow(room, "w" + i));
	}

	protected void doAttach() {
		// The clock is made after the base attach and disposed before the base detach, so it
		// exists only between the two.
		super.doAttach();
		myClockMc = (DisplayObjectContainer) getContentDob().getChildByName("clock");
		myClock = new Clock(stageModel, myClockMc);
		updateClockLight();
	}

	protected void doDetach() {
		myClock.dispose();
		myClock = null;
		myClockMc = null;
		super.doDetach();
	}

	protected void doPlay(boolean value) {
		super.doPlay(value);
		// The clock's play state and the tick listener switch together; this needs attach to have
		// made the clock already.
		myClock.setPlay(value);
		if (value) stageModel.ticker.onTick.add(onTick);
		else stageModel.ticker.onTick.remove(onTick);
	}

	protected void doStageModelChange(YoStageModelDelta delta) {
		super.doStageModelChange(delta);
		if (delta.all || delta.light) updateClockLight();
	}

	private void updateClockLight() {
		// In the dark the clock gets the "light" transform, otherwise null, at the second line's
		// distance.
		setDistanceColorTransform(myClockMc, HouseLine2.DISTANCE, stageModel.light.isDarkForHuman() ? "light" : null);
	}
}
