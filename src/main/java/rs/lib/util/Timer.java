package rs.lib.util;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.Signal;
import rs.lib.thread.ThreadController;

/**
 * Dispatches onTick every delay ms, repeatCount times (0 repeats forever), on the thread that
 * created the timer, through that thread's ThreadController.
 */
public class Timer {
	public Signal onTick = new Signal();

	private long myDelay;
	private int myRepeatCount;
	private int myCurrentCount = 0;
	private boolean myIsRunning = false;
	private ThreadController myController;
	private Event myEvent = new Event("tick");

	private Runnable myTick = new Runnable() {
		public void run() {
			if (!myIsRunning) return;
			myCurrentCount++;
			if (myRepeatCount > 0 && myCurrentCount >= myRepeatCount) myIsRunning = false;
			else myController.postDelayed(myTick, myDelay);
			onTick.dispatch(myEvent);
		}
	};

	public Timer(long delay) {
		this(delay, 0);
	}

	public Timer(long delay, int repeatCount) {
		myDelay = delay;
		myRepeatCount = repeatCount;
		myController = ThreadController.geti();
	}

	public void start() {
		if (myIsRunning) return;
		if (myController == null) myController = ThreadController.geti();
		if (myController == null) {
			D.severeStackTrace("Timer.start(), no ThreadController on thread " + Thread.currentThread().getName());
			return;
		}
		myIsRunning = true;
		myCurrentCount = 0;
		myController.postDelayed(myTick, myDelay);
	}

	public void stop() {
		if (!myIsRunning) return;
		myIsRunning = false;
		myController.removeCallbacks(myTick);
	}

	public void setPlay(boolean value) {
		if (value) start();
		else stop();
	}

	public boolean isRunning() {
		return myIsRunning;
	}

	public void setDelay(long value) {
		myDelay = value;
	}

	public long getDelay() {
		return myDelay;
	}

	public int getCurrentCount() {
		return myCurrentCount;
	}
}
