/*
 * Decides whether a room's light is on from the current hour. The light is on when the hour lies
 * inside the dark window, outside the sleep window, and the room is "visited", or always when
 * debugOn is set. With a visited chance below 1, a ticker timer flips the visited flag at random
 * delays, but only while the room is dark and awake. onSwitch fires only on a real change.
 */
package yo.lib.town.house;

import rs.lib.D;
import rs.lib.event.Signal;
import rs.lib.time.TimerQueueEvent;

public class RoomLight {
	public float time;
	public float timeBright;
	public float timeDark;
	public float timeWake, timeSleep;
	public Signal onSwitch = new Signal();
	public boolean on = false;
	public boolean debugOn = false;
	public boolean noSleep = false;
	private boolean myDark;
	private boolean mySleep;



	public RoomLight(Room room) {
		myRoom = room;		
	}

	public void update() {
		boolean on = false;

		// Out-of-range values are only logged; evaluation still goes on.
		if (time < 0  || time > 24 ||  Float.isNaN(time)  ) {
			D.severe("RoomLight.update(), time is out of range, value=" + time);
		}
		if (timeBright < 0  || timeBright > 24 ||  Float.isNaN(timeBright)  ) {
			D.severe("RoomLight.update(), timeBright is out of range, value=" + timeBright);
		}
		if (timeDark < 0  || timeDark > 24 ||  Float.isNaN(timeDark)  ) {
			D.severe("RoomLight.update(), timeDark is out of range, value=" + timeDark);
		}
		if (timeSleep < 0  || timeSleep > 24  ||  Float.isNaN(timeSleep)  ) {
			D.severe("RoomLight.update(), timeSleep is out of range, value=" + timeSleep);
		}
		if (timeWake < 0  || timeWake > 24 ||  Float.isNaN(timeWake)  ) {
			D.severe("RoomLight.update(), timeWake is out of range, value=" + timeWake);
		}


		// Dark runs from timeDark to timeBright, sleep from timeSleep to timeWake, both allowed to
		// cross midnight.
		myDark = isInside(time, timeDark, timeBright);
		mySleep = !noSleep  && isInside(time, timeSleep, timeWake);

		if(myDark && !mySleep && myVisited || debugOn) {
			on = true;
		}

		if(this.on != on) {
			this.on = on;
			onSwitch.dispatch(null);
		}

		// Runs after myDark and mySleep are fresh, since switching depends on them.
		updateVisitedTimer();
	}

	private boolean isInside(float time, float start, float end) {
		// Open interval that may wrap. Example: start 20, end 6, time 2 gives end 30 and time 26,
		// so 20 < 26 < 30 is inside; time 12 stays 12 and is outside.
		if(end < start) {
			end += 24;
			if(time < start) {
				time += 24;
			}
		}

		return time > start && time < end;	
	}

	/**
	 * Starts true, so a light with no visited style turns on whenever dark and awake.
	 */
	boolean myVisited = true;

	/**
	 * NaN until setVisitedStyle; NaN < 1 is false, so no timer runs before then.
	 */
	private float myVisitedChance = Float.NaN;
	private long myVisitedMaxPeriodMs = -1;
	private long myVisitedSwitchMs = -1;
	private Room myRoom;


	public void setVisitedStyle(float chance, long maxPeriodMs) {
		if(chance < 0 || chance > 1) {
			D.severe("chance is out of bounds, value=" + chance);
		}
		myVisitedChance = chance;
		myVisitedMaxPeriodMs = maxPeriodMs;
		if(Math.random() < myVisitedChance) {
			myVisited = true;
		}else {
			myVisited = false;
		}
		randomizeNextVisitedSwitch();
		updateVisitedTimer();
	}
	
	final void randomizeNextVisitedSwitch() { 
		// The current state lasts longer the likelier it is. Example: chance 0.8, max 10000 ms
		// gives up to 8000 ms visited and up to 2000 ms not.
		float c = myVisited ? myVisitedChance : (1 - myVisitedChance);
		myVisitedSwitchMs = (long)(c * myVisitedMaxPeriodMs * Math.random());
	}
	
	
	private void updateVisitedTimer() { 
		boolean isSwitching = isVisitedSwitching();
		// Reads as (event != null) != isSwitching: a timer is added or removed only when its
		// presence disagrees with the need.
		if(myVisitedSwitchEvent != null != isSwitching) {
			if(isSwitching) {
				scheduleNextVisitedSwitch();
			}else {
				myRoom.getHouse().getTicker().getQueue().removeEvent(myVisitedSwitchEvent);
				myVisitedSwitchEvent = null;
			}
		}
	}
	
	TimerQueueEvent myVisitedSwitchEvent = null;
	private void scheduleNextVisitedSwitch() { 
		if(myVisitedSwitchEvent == null) {
			myVisitedSwitchEvent = myRoom.getHouse().getTicker().getQueue().insertEvent(new TimerQueueEvent(myVisitedSwitchMs) {
				protected void doRun() {
					// Cleared first so updateVisitedTimer can schedule the next switch.
					myVisitedSwitchEvent = null;
					myVisited = !myVisited;
					randomizeNextVisitedSwitch();
					updateVisitedTimer();
				}
			});
		}
	}
	
	
	private boolean isVisitedSwitching() {
		return myDark && !mySleep && myVisitedChance < 1;
	}
	
	
	
}
