/*
 * Counts time by listening to the ticker's onTick from doStart until doFinish, so setTicker must
 * be called before start().
 */
package rs.lib.script;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.time.Ticker;

/**
 * Finishes after delay ms of ticker time spent playing.
 */
public class DelayScript extends Script {
	private long myDelay;
	private long myElapsed;
	private Ticker myTicker;

	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			// Ticks while paused are skipped, so paused time does not count toward the delay.
			if (!myIsPlay) return;
			myElapsed += myTicker.lastDeltaMs;
			// With a delay of 0 the first playing tick finishes the script.
			if (myElapsed >= myDelay) finish();
		}
	};

	public DelayScript() {
		this(0);
	}

	public DelayScript(long delay) {
		myDelay = delay;
	}

	public void setTicker(Ticker ticker) {
		myTicker = ticker;
	}

	public void setDelay(long value) {
		myDelay = value;
	}

	protected void doStart() {
		if (myTicker == null) {
			D.severe("DelayScript.start(), ticker missing");
			// Without a ticker the script stays running and never finishes on its own.
			return;
		}
		myElapsed = 0;
		// Each start resets the count and subscribes anew.
		myTicker.onTick.add(onTick);
	}

	protected void doFinish() {
		if (myTicker != null) myTicker.onTick.remove(onTick);
	}
}
