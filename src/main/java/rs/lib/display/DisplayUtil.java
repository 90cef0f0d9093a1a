package rs.lib.display;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Point;
import rs.lib.pixi.Rectangle;

public class DisplayUtil {
	/**
	 * The size of the object's content in its own coordinates.
	 */
	public static Point findSize(DisplayObject dob, Point out) {
		Rectangle r = dob.getLocalBounds();
		out.x = r.width;
		out.y = r.height;
		return out;
	}

	/**
	 * Content width times |scaleX|, whatever width was set.
	 */
	public static float hackGetWidth(DisplayObject dob) {
		return dob.getLocalBounds().width * Math.abs(dob.getScaleX());
	}

	public static float hackGetHeight(DisplayObject dob) {
		return dob.getLocalBounds().height * Math.abs(dob.getScaleY());
	}

	/**
	 * A new point; p is left as it is.
	 */
	public static Point localToGlobal(DisplayObject dob, Point p) {
		return dob.localToGlobal(p.x, p.y);
	}

	public static Point globalToLocal(DisplayObject dob, Point p) {
		return dob.globalToLocal(p.x, p.y);
	}
}
