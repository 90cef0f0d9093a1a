package rs.lib.script;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.Signal;

/**
 * A piece of behaviour that runs from start() until finish() or cancel(). finish() calls
 * doFinish(), then onFinishCallback and onFinishSignal; cancel() calls doFinish() with
 * isCancelled() true and notifies nobody. setPlay() pauses and resumes it (doPlay); tick() is
 * passed to doTick() while it runs and plays.
 */
public class Script {
	public interface Callback {
		void onFinish(Script script);
	}

	public Signal onFinishSignal = new Signal();
	public Callback onFinishCallback;

	protected boolean myIsStarted = false;
	protected boolean myIsRunning = false;
	protected boolean myIsCancelled = false;
	protected boolean myIsPlay = true;

	public void start() {
		if (myIsRunning) {
			D.severe("Script.start(), already running, " + this);
			return;
		}
		myIsStarted = true;
		myIsRunning = true;
		myIsCancelled = false;
		doStart();
	}

	public void finish() {
		if (!myIsRunning) return;
		myIsRunning = false;
		doFinish();
		if (myIsCancelled) return;
		if (onFinishCallback != null) onFinishCallback.onFinish(this);
		Event e = new Event("finish");
		e.target = this;
		onFinishSignal.dispatch(e);
	}

	public void cancel() {
		if (!myIsRunning) return;
		myIsCancelled = true;
		finish();
	}

	public void setPlay(boolean value) {
		if (myIsPlay == value) return;
		myIsPlay = value;
		doPlay(value);
	}

	public void tick(float deltaMs) {
		if (myIsRunning && myIsPlay) doTick(deltaMs);
	}

	protected void doStart() {
	}

	protected void doFinish() {
	}

	protected void doPlay(boolean value) {
	}

	protected void doTick(float deltaMs) {
	}

	public boolean isPlay() {
		return myIsPlay;
	}

	public boolean isStarted() {
		return myIsStarted;
	}

	public boolean isRunning() {
		return myIsRunning;
	}

	public boolean isCancelled() {
		return myIsCancelled;
	}
}
