package rs.lib.pixi;

/**
 * A rectangle of its size filled with its colour (setColor).
 */
public class Quad extends DisplayObjectContainer {
	public Quad() {
		setSize(0, 0);
	}
}
