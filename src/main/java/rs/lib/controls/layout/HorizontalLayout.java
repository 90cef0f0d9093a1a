package rs.lib.controls.layout;

import java.util.ArrayList;

import rs.lib.display.RsBox;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Point;

/**
 * Places items left to right, gap apart.
 */
public class HorizontalLayout {
	private float myGap = 0;

	public void setGap(float value) {
		myGap = value;
	}

	/**
	 * Boxes are validated first so their sizes are known. The size taken is put in out.
	 */
	public void layout(ArrayList<DisplayObject> items, boolean skipInvisible, Point out) {
		float x = 0, h = 0;
		boolean first = true;
		for (int i = 0; i < items.size(); i++) {
			DisplayObject d = items.get(i);
			if (skipInvisible && !d.isVisible()) continue;
			if (d instanceof RsBox) ((RsBox) d).validate();
			if (!first) x += myGap;
			first = false;
			d.setX(x);
			x += d.getWidth();
			h = Math.max(h, d.getHeight());
		}
		out.x = x;
		out.y = h;
	}
}
