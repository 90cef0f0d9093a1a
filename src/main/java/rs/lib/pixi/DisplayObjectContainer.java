package rs.lib.pixi;

import java.util.ArrayList;

/**
 * Children are drawn in list order, the last on top. Disposing a container disposes its children.
 */
public class DisplayObjectContainer extends DisplayObject {
	public ArrayList<DisplayObject> children = new ArrayList<DisplayObject>();

	public void addChild(DisplayObject child) {
		addChildAt(child, children.size());
	}

	/**
	 * A child already here is moved to the index.
	 */
	public void addChildAt(DisplayObject child, int index) {
		if (child.parent != null) {
			if (child.parent == this && children.indexOf(child) < index) index--;
			child.parent.removeChild(child);
		}
		children.add(Math.max(0, Math.min(index, children.size())), child);
		child.parent = this;
		child.setStage(stage);
	}

	public void removeChild(DisplayObject child) {
		if (!children.remove(child)) return;
		child.setStage(null);
		child.parent = null;
	}

	/**
	 * Moves a child within the list without leaving the stage.
	 */
	public void setChildIndex(DisplayObject child, int index) {
		if (!children.remove(child)) return;
		children.add(Math.max(0, Math.min(index, children.size())), child);
	}

	/**
	 * Null when the index is out of range.
	 */
	public DisplayObject getChildAt(int index) {
		return index < 0 || index >= children.size() ? null : children.get(index);
	}

	public DisplayObject getChildByName(String name) {
		for (int i = 0; i < children.size(); i++) {
			DisplayObject c = children.get(i);
			if (name.equals(c.name)) return c;
		}
		return null;
	}

	void setStage(Stage value) {
		if (stage == value) return;
		if (value != null) super.setStage(value);
		for (int i = 0; i < children.size(); i++) children.get(i).setStage(value);
		if (value == null) super.setStage(null);
	}

	public void dispose() {
		if (myIsDisposed) return;
		super.dispose();
		ArrayList<DisplayObject> list = new ArrayList<DisplayObject>(children);
		for (int i = 0; i < list.size(); i++) list.get(i).dispose();
	}

	/**
	 * The union of the children's bounds, with the explicit size where one is set.
	 */
	public Rectangle getLocalBounds() {
		Rectangle r = null;
		for (int i = 0; i < children.size(); i++) {
			DisplayObject c = children.get(i);
			Rectangle b = c.boundsInParent(c.getLocalBounds());
			if (r == null) r = b;
			else {
				float x2 = Math.max(r.x + r.width, b.x + b.width), y2 = Math.max(r.y + r.height, b.y + b.height);
				r.x = Math.min(r.x, b.x);
				r.y = Math.min(r.y, b.y);
				r.width = x2 - r.x;
				r.height = y2 - r.y;
			}
		}
		if (r == null) r = new Rectangle();
		if (!Float.isNaN(getExplicitWidth())) r.width = getExplicitWidth();
		if (!Float.isNaN(getExplicitHeight())) r.height = getExplicitHeight();
		return r;
	}
}
