package rs.lib.controls;

import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.display.RsBox;
import rs.lib.pixi.Point;

/**
 * Lays its children out with its layout and takes their size. Invisible children are skipped
 * unless setSkipInvisible(false).
 */
public class RsFlowContainer extends RsControl {
	private HorizontalLayout myLayout;
	private boolean mySkipInvisible = true;

	public RsFlowContainer(HorizontalLayout layout) {
		myLayout = layout;
	}

	public void setSkipInvisible(boolean value) {
		mySkipInvisible = value;
		invalidate();
	}

	protected void doLayout() {
		Point size = new Point();
		myLayout.layout(children, mySkipInvisible, size);
		if (size.x != myWidth || size.y != myHeight) {
			myWidth = size.x;
			myHeight = size.y;
			if (parent instanceof RsBox) ((RsBox) parent).invalidate();
		}
	}
}
