/*
 * A float interval from start to end, with no check that start comes first; set() changes both at
 * once.
 */
package rs.lib;

public class Range {
	public float start;
	public float end;

	public Range(float start, float end) {
		this.start = start;
		this.end = end;
	}

	public void set(float start, float end) {
		this.start = start;
		this.end = end;
	}

	public float getStart() {
		return start;
	}

	public float getEnd() {
		return end;
	}

	public String toString() {
		return "[Range " + start + ".." + end + "]";
	}
}
