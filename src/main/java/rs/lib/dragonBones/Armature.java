/*
 * Listeners are kept per event type, each in a Signal created on first add. gotoAndPlay resets the
 * clock and starts it. advanceTime, called by its owner such as ArmatureContainer, then fires the
 * loop event once for every whole duration passed.
 */
package rs.lib.dragonBones;

import java.util.HashMap;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObjectContainer;

/**
 * A skeleton's display with its animation clock. While an animation plays, advanceTime runs its
 * time and each full loop of duration seconds dispatches "loopComplete".
 */
public class Armature {
	public static final String LOOP_COMPLETE = "loopComplete";

	public String name;
	public float duration = 1;
	private DisplayObjectContainer myDisplay;
	private HashMap<String, Signal> mySignals = new HashMap<String, Signal>();
	private String myAnimationName;
	private float myTime = 0;
	private boolean myIsPlaying = false;

	public Armature(String name, DisplayObjectContainer display) {
		this.name = name;
		myDisplay = display;
	}

	public DisplayObjectContainer getDisplay() {
		return myDisplay;
	}

	public void addEventListener(String type, EventListener listener) {
		Signal s = mySignals.get(type);
		if (s == null) mySignals.put(type, s = new Signal());
		s.add(listener);
	}

	public void removeEventListener(String type, EventListener listener) {
		Signal s = mySignals.get(type);
		if (s != null) s.remove(listener);
	}

	public void gotoAndPlay(String animationName) {
		myAnimationName = animationName;
		myTime = 0;
		myIsPlaying = true;
	}

	public String getAnimationName() {
		return myAnimationName;
	}

	public float getTime() {
		return myTime;
	}

	public void advanceTime(float seconds) {
		if (!myIsPlaying) return;
		myTime += seconds;
		// A loop rather than a test, so one long step fires one event per loop passed: with
		// duration 1, time 0.4 plus a step of 2.3 gives 2.7, two events, and leaves 0.7.
		while (myTime >= duration) {
			myTime -= duration;
			Signal s = mySignals.get(LOOP_COMPLETE);
			if (s != null) {
				// Each loop gets a fresh event whose target is this armature.
				Event e = new Event(LOOP_COMPLETE);
				e.target = this;
				s.dispatch(e);
			}
		}
	}

	public void dispose() {
		// Disposing the display also disposes its children, as it is a container.
		mySignals.clear();
		myDisplay.dispose();
	}
}
