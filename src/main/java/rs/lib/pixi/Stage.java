package rs.lib.pixi;

import java.util.ArrayList;

import rs.lib.color.CtvUtil;
import rs.lib.controls.UiManager;
import rs.lib.display.RsBox;
import rs.lib.event.Signal;

/**
 * Root of a display tree, one per thread (getThreadInstance). It validates invalidated boxes
 * before each frame and hands touches to interactive objects. v is a scratch vector to fill and
 * apply at once, never to keep.
 */
public class Stage extends DisplayObjectContainer {
	private static final ThreadLocal<Stage> ourThreadInstance = new ThreadLocal<Stage>();

	public static Stage getThreadInstance() {
		Stage s = ourThreadInstance.get();
		if (s == null) s = new Stage();
		return s;
	}

	public float[] v = CtvUtil.createVector();
	public Signal onKey = new Signal();

	RsMotionEvent myMotionEvent;
	private ArrayList<DisplayObject> myReceivers;
	private UiManager myUiManager = new UiManager();
	private ArrayList<RsBox> myInvalidBoxes = new ArrayList<RsBox>();

	public Stage() {
		stage = this;
		ourThreadInstance.set(this);
	}

	public UiManager getUiManager() {
		return myUiManager;
	}

	public void addInvalidBox(RsBox box) {
		if (!myInvalidBoxes.contains(box)) myInvalidBoxes.add(box);
	}

	/**
	 * Validates the boxes invalidated since the last call, boxes invalidated meanwhile included.
	 */
	public void validate() {
		while (!myInvalidBoxes.isEmpty()) {
			RsBox box = myInvalidBoxes.remove(0);
			if (box.stage == this && !box.isDisposed()) box.validate();
		}
	}

	/**
	 * A down goes to the interactive objects under the point, topmost first, each followed by its
	 * interactive ancestors. The first one that leaves the event not transparent ends it, except
	 * for its own ancestors. Moves and the up go to the objects that got the down, the same way.
	 */
	public void dispatchMotion(RsMotionEvent e) {
		ArrayList<DisplayObject> list;
		if (e.isDown()) {
			list = new ArrayList<DisplayObject>();
			collectHits(this, e.x, e.y, list);
			myReceivers = new ArrayList<DisplayObject>();
		}
		else {
			if (myReceivers == null) return;
			list = new ArrayList<DisplayObject>(myReceivers);
		}
		myMotionEvent = e;
		DisplayObject consumer = null;
		try {
			for (int i = 0; i < list.size(); i++) {
				DisplayObject d = list.get(i);
				if (consumer != null && !isAncestor(d, consumer)) break;
				if (d.isDisposed()) continue;
				if (e.isDown()) myReceivers.add(d);
				e.transparent = false;
				d.onMotion.dispatch(e);
				if (consumer == null && !e.transparent) consumer = d;
			}
		}
		finally {
			myMotionEvent = null;
			if (e.isUp()) myReceivers = null;
		}
	}

	private static boolean isAncestor(DisplayObject a, DisplayObject d) {
		for (DisplayObject p = d.parent; p != null; p = p.parent) {
			if (p == a) return true;
		}
		return false;
	}

	private static void collectHits(DisplayObjectContainer c, float x, float y, ArrayList<DisplayObject> list) {
		for (int i = c.children.size() - 1; i >= 0; i--) {
			DisplayObject d = c.children.get(i);
			if (!d.isVisible()) continue;
			if (d instanceof DisplayObjectContainer) collectHits((DisplayObjectContainer) d, x, y, list);
			if (d.isInteractive() && d.hitTestGlobal(x, y)) list.add(d);
		}
	}
}
