/*
 * Fires onSpawn repeatedly at random intervals so that spawns average unit count per average unit
 * life. schedule arms a DelayScript on the ticker; when it finishes, onDelay dispatches onSpawn
 * and calls schedule again, which keeps the loop going. Changing the count or the life marks the
 * timing stale, so the next schedule cancels and restarts the delay.
 */
package yo.lib.town.street;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.script.DelayScript;
import rs.lib.time.Ticker;
import rs.lib.util.RandomUtil;

public class UnitSpawnController {

	/**
	 * Spawns first and then reschedules, so listeners see the spawn before the next delay is
	 * armed.
	 */
	private EventListener onDelay = new EventListener() {
		public void onEvent(Event event) {
			onSpawn.dispatch();
			schedule();
		}
	};

	public Signal onSpawn = new Signal();

	/**
	 * Any value other than -1 replaces the randomized delay.
	 */
	public long fixedDelay = -1;

	private int myUnitCount = 0;
	private float myAverageUnitLife = 1000;
	private boolean myIsInvalid = false;

	private Ticker myTicker;
	private DelayScript myDelayScript;

	public UnitSpawnController(Ticker ticker) {
		this.myTicker = ticker;
	}

	public void dispose() {
		if (myDelayScript != null) {
			if (myDelayScript.isRunning()) {
				myDelayScript.cancel();
			}
			myDelayScript = null;
		}
	}

	public void setUnitCount(int value) {
		if (myUnitCount != value) {
			myUnitCount = value;
			myIsInvalid = true;
		}
	}

	public void setAverageUnitLife(float value) {
		if (myAverageUnitLife != value) {
			myAverageUnitLife = value;
			myIsInvalid = true;
		}
	}

	public void cancel() {
		if (myDelayScript != null && myDelayScript.isStarted()) {
			myDelayScript.cancel();
		}
	}

	public void schedule() {
		// Re-arms only when the settings changed or no delay is running; otherwise a running delay
		// is left as it is.
		if (myIsInvalid || myDelayScript == null || !myDelayScript.isRunning()) {
			myIsInvalid = false;
			if (myDelayScript == null) {
				myDelayScript = new DelayScript(1000);
				myDelayScript.setTicker(myTicker);
				myDelayScript.onFinishSignal.add(onDelay);
			}
			
			if (myDelayScript.isRunning()) {
				myDelayScript.cancel();
			}
	
			// A count of zero stops spawning and also keeps the division below from running with
			// zero.
			boolean play = myUnitCount != 0;
			
			myDelayScript.setPlay(play);
			if (play) {
				// For example, a life of 1000 and 4 units give 250, so 125 and 375 are passed as
				// the bounds to range2.
				float typicalDelay = myAverageUnitLife / myUnitCount;
				long delay = (long) RandomUtil.range2(
						typicalDelay * 0.5f, typicalDelay * (0.5f + 1f));
	
				if (fixedDelay != -1) {
					delay = fixedDelay;
				}
	
				myDelayScript.setDelay(delay);
				myDelayScript.start();
			}
		}
	}

}
