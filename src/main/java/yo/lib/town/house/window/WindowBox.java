/*
 * Display box that keeps its window for subclasses to reach.
 */
package yo.lib.town.house.window;

import rs.lib.display.RsBox;

public class WindowBox extends RsBox {
	protected Window myWindow;

	public WindowBox(Window window) {
		myWindow = window;
	}
}
