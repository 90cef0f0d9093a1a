/*
 * An axis-aligned float rectangle with a half-open hit test and an overlap computation.
 */
package rs.lib.pixi;

public class Rectangle {
	public float x;
	public float y;
	public float width;
	public float height;

	public Rectangle() {
	}

	public Rectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean contains(float px, float py) {
		// Left and top edges count as inside, right and bottom do not, so (10, 0) misses [0, 0,
		// 10, 10].
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	/**
	 * The common part of both rectangles, or null when they do not overlap.
	 */
	public Rectangle intersection(Rectangle r) {
		float x1 = Math.max(x, r.x);
		float y1 = Math.max(y, r.y);
		float x2 = Math.min(x + width, r.x + r.width);
		float y2 = Math.min(y + height, r.y + r.height);
		// Rectangles that only touch give no positive size, e.g. [0,0,10,10] and [10,0,5,5] give
		// x1 = x2 = 10, so null.
		if (x2 <= x1 || y2 <= y1) return null;
		return new Rectangle(x1, y1, x2 - x1, y2 - y1);
	}

	public String toString() {
		return "[" + x + ", " + y + ", " + width + ", " + height + "]";
	}
}
