package rs.lib.physics;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.util.Timer;

/**
 * A hanging body that swings about its pivot: a constant force turns it, tension pulls it back to
 * vertical and drag damps the swing. It moves its display object's rotation on a timer of the
 * creating thread, and stops once the object is disposed.
 */
public class VerticalStick {
	private static final long STEP_MS = 33;

	private DisplayObject myDob;
	private float myTensionK = 1;
	private float mySpeedDragFactor = 1;
	private float myForce = 0;
	private float myAngle = 0;
	private float mySpeed = 0;
	private Timer myTimer = new Timer(STEP_MS);

	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			if (myDob.isDisposed()) {
				myTimer.stop();
				myTimer.onTick.remove(onTick);
				return;
			}
			step(STEP_MS / 1000f);
		}
	};

	public VerticalStick(DisplayObject dob) {
		myDob = dob;
		myTimer.onTick.add(onTick);
		myTimer.start();
	}

	final void step(float dt) {
		mySpeed += (myForce - myTensionK * myAngle) * dt;
		mySpeed *= mySpeedDragFactor;
		myAngle += mySpeed * dt;
		myDob.setRotation(myAngle);
	}

	public void setTensionK(float value) {
		myTensionK = value;
	}

	public void setSpeedDragFactor(float value) {
		mySpeedDragFactor = value;
	}

	public void setForce(float value) {
		myForce = value;
	}
}
