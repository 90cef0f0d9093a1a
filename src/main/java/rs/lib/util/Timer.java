/*
 * A self-reposting Runnable drives the ticks: start() posts it, each run posts the next one and
 * then dispatches, and stop() clears the running flag and removes the pending post.
 */
package rs.lib.util;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.Signal;
import rs.lib.thread.ThreadController;

/**
 * Dispatches onTick every delay ms until stopped, on the thread that created the timer, through
 * that thread's ThreadController.
 */
public class Timer {
	public Signal onTick = new Signal();

	private long myDelay;
	private boolean myIsRunning = false;
	private ThreadController myController;
	private Event myEvent = new Event("tick");

	private Runnable myTick = new Runnable() {
		public void run() {
			if (!myIsRunning) return;
			// The next tick is posted before dispatching, so a listener that calls stop() removes
			// it again.
			myController.postDelayed(myTick, myDelay);
			onTick.dispatch(myEvent);
		}
	};

	public Timer(long delay) {
		myDelay = delay;
		myController = ThreadController.geti();
	}

	public void start() {
		if (myIsRunning) return;
		// If the constructing thread had no controller, the controller of the thread calling
		// start() is tried instead.
		if (myController == null) myController = ThreadController.geti();
		if (myController == null) {
			D.severeStackTrace("Timer.start(), no ThreadController on thread " + Thread.currentThread().getName());
			return;
		}
		myIsRunning = true;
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

	public void setDelay(long value) {
		// A new delay applies from the next posting; a tick already waiting keeps its old delay.
		myDelay = value;
	}
}
