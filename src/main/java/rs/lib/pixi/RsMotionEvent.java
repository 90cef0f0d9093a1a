package rs.lib.pixi;

import rs.lib.event.Event;

/**
 * A touch at stage coordinates. Actions use android.view.MotionEvent's codes. A listener sets
 * transparent to let the event go on to the objects beneath.
 */
public class RsMotionEvent extends Event {
	public static final int DOWN = 0;
	public static final int UP = 1;
	public static final int MOVE = 2;

	public int action;
	public float x;
	public float y;
	public boolean transparent = false;

	public RsMotionEvent(int action, float x, float y) {
		super("motion");
		this.action = action;
		this.x = x;
		this.y = y;
	}

	public boolean isDown() {
		return action == DOWN;
	}

	public boolean isMove() {
		return action == MOVE;
	}

	public boolean isUp() {
		return action == UP;
	}
}
