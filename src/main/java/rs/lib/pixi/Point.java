/*
 * A mutable pair of float coordinates, printed as (x, y) by toString.
 */
package rs.lib.pixi;

public class Point {
	public float x;
	public float y;

	public Point() {
	}

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
