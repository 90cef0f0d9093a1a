/*
 * Landscape part that builds one house from its content, optionally with a garland part, and
 * drives its rooms' lights from the stage model. Subclasses add rooms in doAddRooms. Once per day
 * each room's dark, wake and sleep hours are randomized; each moment change passes the local hour
 * to every light; each light change recolours the house parts. A full update runs all three in
 * that order, since lights read the randomized hours.
 */
package yo.lib.town.house;

import java.util.ArrayList;
import java.util.Date;

import rs.lib.D;
import rs.lib.Range;
import rs.lib.astro.RiseSetTime;
import rs.lib.color.CtvUtil;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.time.TimeUtil;
import rs.lib.util.RandomUtil;

import yo.lib.model.location.LocationDelta;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.landscape.parts.garland.GarlandPart;
import yo.lib.stage.model.YoStageModelDelta;

public class SimpleHousePart extends LandscapePart {
	protected House myHouse;
	protected GarlandPart myGarlandPart;
	private RiseSetTime myCurrentHumanDark;
	private Date myLastRandomizedDay;
	private float[] myTempCt = CtvUtil.createVector();
	private float[] myTempAirCt = CtvUtil.createVector();
	private float myDistance;

	static private final Range LIVING_WAKE_RANGE = new Range(6, 10);
	/**
	 * 25 is past midnight; after % 24 a draw of 24.5 becomes 0.5.
	 */
	static private final Range LIVING_SLEEP_RANGE = new Range(20, 25);
	static private final float LIVING_ROOM_NO_SLEEP_CHANCE = 0.05f;
	
	
	
	public SimpleHousePart(String id, float distance) {
		super(id);
		myDistance = distance;
	}
	

	protected void doStart() {
		// Depth from distance in meters times the landscape's pixels per meter.
		pseudoZ = myDistance * getLandscape().pixelsPerMeter;
	}

	protected void doAttach() {
		DisplayObjectContainer contentDob = getContentDob();
 		myHouse = new SimpleHouse(contentDob, getLandscape());
 		
 		DisplayObjectContainer garlandMc = (DisplayObjectContainer)contentDob.getChildByName("garland");
		if(garlandMc != null) {
			myGarlandPart = new GarlandPart("garland");
			add(myGarlandPart);
		}
		
		addRooms();
		// Cleared so the first day check after attach compares against null instead of a stale
		// day.
		myLastRandomizedDay = null;
		totalUpdate();
	}
	
	protected void doDetach() {
		if(myGarlandPart != null) {
			remove(myGarlandPart);
			myGarlandPart = null;
		}
	 	myHouse.dispose();
	}
	
	protected void doStageModelChange(YoStageModelDelta delta) {
		if(delta.all) {
			if(delta.momentModelDelta != null) {
				LocationDelta locationDelta = delta.momentModelDelta.location;
				if(locationDelta != null  &&  locationDelta.switched) {
					// A new location brings a new sunrise and sunset, so the stored day is
					// dropped.
					myLastRandomizedDay = null;
				}
				
			}
			totalUpdate();
		}else {
			if(delta.day) {
				reflectDay();
			}
			if(delta.momentModelDelta != null) {
				if(delta.momentModelDelta.moment) {
					reflectTime();
				}
			}

			if(delta.light) {
				updateLight();
			}
		}
	}
	
	protected void doPlay(boolean value) {
		myHouse.setPlay(value);
	}
	
	
	private void addRooms() {
		doAddRooms();
	}
	
	/**
	 * should be implemented in a child class
	 */
	protected void doAddRooms() {
		
	}

	
	
	
	
	
	private void totalUpdate() {
		// reflectDay must come before reflectTime, because light.update reads the randomized
		// hours.
		reflectDay();
		reflectTime();
		updateLight();
	}

	private void reflectDay() {
		Date day = stageModel.getDay().getDate();
		long delta = TimeUtil.getDayDelta(myLastRandomizedDay, day);
		if(delta != 0) {
			myLastRandomizedDay = day;
			myCurrentHumanDark = stageModel.getDay().getSunHumanDarkTime();
			ArrayList rooms = myHouse.getRooms();
			int n = rooms.size();
			for(int i = 0; i < n; ++i) {
				Room room = (Room)rooms.get(i);
				if(room.type == Room.TYPE_LIVING) {
					updateLivingRoomDarkAndSleep(room);
				}else if(room.type == Room.TYPE_SHOP){
					updateShopRoomDarkAndSleep(room);
				}else {
					// TYPE_DEFAULT rooms get no hours and are logged.
					D.severe("Unexpected room type: " + room.type);
				}
			}
		}
	}
	
	

	private void updateLivingRoomDarkAndSleep(Room room) {
		RoomLight light = room.light;
		randomizeRoomDark(room);
		
		float wake = RandomUtil.range(LIVING_WAKE_RANGE) % 24;
		float sleep = RandomUtil.range(LIVING_SLEEP_RANGE) % 24;
		light.timeWake = wake;
		light.timeSleep = sleep;
		// About one living room in twenty keeps its light on through the night.
		light.noSleep = (Math.random() < LIVING_ROOM_NO_SLEEP_CHANCE);
	}
	
	private void updateShopRoomDarkAndSleep(Room room) {
		RoomLight light = room.light;
		randomizeRoomDark(room);
		// Copies the room's NaN defaults unless set; update then logs them as out of range.
		light.timeWake = room.wakeTime;
		light.timeSleep = room.sleepTime;
	}

	
	private void randomizeRoomDark(Room room) {
		RoomLight light = room.light;
		// A third of an hour, 20 minutes.
		float offsetRange = 1/3f;
		float sunrise = (float)myCurrentHumanDark.getRiseRealHour();
		float sunset = (float)myCurrentHumanDark.getSetRealHour();
		float daySpan = sunset - sunrise;
		// Wraps across midnight. Example: rise 21, set 5 gives -16, so 8 hours. Spans under 40
		// minutes halve the offset so the two windows cannot cross.
		if(daySpan < 0) daySpan += 24;
		if(daySpan < offsetRange * 2) offsetRange = daySpan/2;

		// Dark starts up to 20 minutes before sunset, bright up to 20 minutes after sunrise.
		// Example: set 18, draw 0.5 gives 17.83; + 24 then % 24 keeps results in 0 to 24.
		float timeDark = (float)((sunset - Math.random() * offsetRange + 24) % 24);
		float timeBright = (float)((sunrise + Math.random() * offsetRange + 24) % 24);
		
		light.timeDark = timeDark;
		light.timeBright = timeBright;
	}
	
	private void reflectTime() {
		float hour = stageModel.moment.getLocalRealHour();
		myHouse.setRealHour(hour);	
	}

	
	
	private void updateLight() {
		// House and room children keep references to these arrays, so the snow gets its own.
		stageModel.findColorTransform(myTempCt, myDistance);
		stageModel.findColorTransform(myTempAirCt, myDistance, "light");
		boolean isDark = stageModel.light.isDarkForHuman();
		
		DisplayObject dob = getContentDob().getChildByName("awning");
		if(dob != null) {
			// Awnings always take the plain transform; neon switches to the air one when dark for
			// humans.
			dob.setColorTransform(myTempCt);
		}
		dob = getContentDob().getChildByName("neon");
		if(dob != null) {
			dob.setColorTransform(isDark ? myTempAirCt : myTempCt);
		}
		myHouse.updateColorTransform(myTempCt, myTempAirCt);
		dob = myHouse.getSnowMc();
		if(dob != null) {
			// The snow is coloured into its own requested array with the "snow" variant.
			stageModel.findColorTransform(dob.requestColorTransform(), myDistance, "snow");
			dob.applyColorTransform();
		}
	}

}
