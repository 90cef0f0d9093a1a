package rs.lib.pixi;

import java.util.ArrayList;

import rs.lib.color.CtvUtil;
import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.UiManager;
import rs.lib.display.RsBox;
import rs.lib.event.Event;
import rs.lib.event.KeyEvent;
import rs.lib.event.Signal;

/**
 * Root of a display tree, one per thread (getThreadInstance). It validates invalidated boxes
 * before each frame, hands touches to interactive objects and keys to the focused control (see
 * dispatchKey). v is a scratch vector to fill and apply at once, never to keep.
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
	private RsControl myFocusedControl;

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

	/**
	 * Called by RsControl.setFocused: a control taking focus takes it from the one that had it.
	 */
	public void afterControlFocused(RsControl c, boolean value) {
		if (!value) {
			if (myFocusedControl == c) myFocusedControl = null;
			return;
		}
		RsControl old = myFocusedControl;
		myFocusedControl = c;
		if (old != null && old != c) old.setFocused(false);
	}

	/**
	 * A key of the remote (KeyEvent codes). Without focus any key focuses the first focusable
	 * control; up and down move focus, enter presses the focused button, other keys go to onKey.
	 */
	public void dispatchKey(int keyCode) {
		if (myFocusedControl == null) moveFocus(0);
		else if (keyCode == 38 || keyCode == 40) moveFocus(keyCode - 39);
		else if (keyCode == 13) {
			if (myFocusedControl instanceof RsButton) ((RsButton) myFocusedControl).onAction.dispatch(new Event("action"));
		}
		else onKey.dispatch(new KeyEvent(KeyEvent.KEY_DOWN, keyCode));
	}

	private void moveFocus(int delta) {
		ArrayList<RsControl> list = new ArrayList<RsControl>();
		collectFocusable(this, list);
		if (list.isEmpty()) return;
		int i = -1;
		for (DisplayObject d = myFocusedControl; d != null && i == -1; d = d.parent) i = list.indexOf(d);
		list.get(Math.max(0, Math.min(list.size() - 1, i + delta))).setFocused(true);
	}

	// a focusable control keeps the focus of its children (the forecast panel's day tiles)
	private static void collectFocusable(DisplayObjectContainer c, ArrayList<RsControl> list) {
		for (DisplayObject d : c.children) {
			if (!d.isVisible()) continue;
			if (d instanceof RsControl && ((RsControl) d).isFocusable()) list.add((RsControl) d);
			else if (d instanceof DisplayObjectContainer) collectFocusable((DisplayObjectContainer) d, list);
		}
	}
}
