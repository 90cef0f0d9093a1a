package rs.lib;

/**
 * Directions of an actor: along x to the left or right, along z away from the viewer (BACK, z
 * grows) or towards the viewer (FRONT, z falls).
 */
public class RsDirection {
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int BACK = 3;
	public static final int FRONT = 4;

	/** +1 when x or z grows along the direction, else -1. */
	public static float getSign(int direction) {
		return direction == RIGHT || direction == BACK ? 1 : -1;
	}

	public static int getOpposite(int direction) {
		switch (direction) {
		case LEFT: return RIGHT;
		case RIGHT: return LEFT;
		case BACK: return FRONT;
		case FRONT: return BACK;
		}
		return direction;
	}
}
