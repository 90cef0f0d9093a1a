package rs.lib.time;

import rs.lib.event.Event;
import rs.lib.event.Signal;

/**
 * Frame clock. Its owner calls tick() with the frame time each frame; the ticker keeps the
 * delta in lastDeltaMs, runs the queue's due events and dispatches onTick. While not playing,
 * ticks are ignored, and the first tick after play gives a delta of 0.
 */
public class Ticker {
	public Signal onTick = new Signal();
	public long lastDeltaMs = 0;

	private TimerQueue myQueue = new TimerQueue();
	private long myLastMs = -1;
	private boolean myIsPlay = true;
	private Event myEvent = new Event("tick");

	public void tick(long nowMs) {
		if (!myIsPlay) return;
		lastDeltaMs = myLastMs == -1 ? 0 : Math.max(0, nowMs - myLastMs);
		myLastMs = nowMs;
		myQueue.advance(lastDeltaMs);
		onTick.dispatch(myEvent);
	}

	public void setPlay(boolean value) {
		if (myIsPlay == value) return;
		myIsPlay = value;
		myLastMs = -1;
	}

	public TimerQueue getQueue() {
		return myQueue;
	}
}
