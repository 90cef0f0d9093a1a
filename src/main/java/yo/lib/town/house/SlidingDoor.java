package yo.lib.town.house;

import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.util.Timer;

/**
 * Swings a door leaf about its left (pivot axis 1) or right (2) edge: the leaf is squeezed by
 * cos(angle) towards the pivot, and past 90 degrees it shows on the other side. open() and close()
 * turn it step by step on a timer while playing; a pause holds the angle.
 */
public class SlidingDoor {
	private static final long STEP_MS = 25;
	private static final float STEP_ANGLE = 5;

	private DisplayObject myDob;
	private float myX, myScaleX, myWidth;
	private int myPivotAxis = 2;
	private float myMaxAngle = 90;
	private float myAngle = 0;
	private float myTargetAngle = 0;
	private boolean myIsPlay = true;
	private Timer myTimer;
	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			float d = myTargetAngle - myAngle;
			myAngle = Math.abs(d) <= STEP_ANGLE ? myTargetAngle : myAngle + Math.signum(d) * STEP_ANGLE;
			apply();
			updateTimer();
		}
	};

	public void dispose() {
		if (myTimer != null) {
			myTimer.stop();
			myTimer.onTick.remove(onTick);
			myTimer = null;
		}
		myDob = null;
	}

	/**
	 * The leaf left behind gets its closed look back; the new one takes the current angle.
	 */
	public void setDob(DisplayObject dob) {
		if (myDob == dob) return;
		if (myDob != null) {
			myDob.setX(myX);
			myDob.setScaleX(myScaleX);
		}
		myDob = dob;
		myX = dob.getX();
		myScaleX = dob.getScaleX();
		myWidth = DisplayUtil.hackGetWidth(dob);
		apply();
	}

	public void open() {
		myTargetAngle = myMaxAngle;
		updateTimer();
	}

	public void close() {
		myTargetAngle = 0;
		updateTimer();
	}

	public void setPlay(boolean value) {
		myIsPlay = value;
		updateTimer();
	}

	public void setPivotAxis(int value) {
		myPivotAxis = value;
		apply();
	}

	public void setMaxAngle(float value) {
		myMaxAngle = value;
	}

	private void updateTimer() {
		boolean run = myIsPlay && myAngle != myTargetAngle;
		if (run && myTimer == null) {
			myTimer = new Timer(STEP_MS);
			myTimer.onTick.add(onTick);
		}
		if (myTimer != null) myTimer.setPlay(run);
	}

	private void apply() {
		if (myDob == null) return;
		float c = (float) Math.cos(Math.toRadians(myAngle));
		myDob.setScaleX(myScaleX * c);
		myDob.setX(myPivotAxis == 2 ? myX + myWidth * (1 - c) : myX);
	}
}
