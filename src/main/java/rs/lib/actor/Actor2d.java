package rs.lib.actor;

import rs.lib.Projector2d;
import rs.lib.RsDirection;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.script.Script;

/**
 * A figure on the ground: it holds its content and stands at x and depth z (pseudoZ). With a
 * projector, z decides the screen y and x the screen x; without one the screen position is set
 * directly. Its scale is mirrored while it heads left. With z-order update on, it keeps its place
 * among its siblings by depth (further ones below). tick() runs its script.
 */
public class Actor2d extends DisplayObjectContainer {
	public Projector2d projector;
	public float xSpeed = 0;
	public float xAccel = 0;
	public float xTargetSpeed = 0;
	public float zSpeed = 0;
	protected DisplayObject myContent;
	private float myWorldX = 0;
	private float myScale = 1;
	private int myDirection = RsDirection.RIGHT;
	private boolean myIsZOrderUpdateEnabled = false;
	private boolean myIsPlay = true;
	private Script myScript;

	public Actor2d(DisplayObject content) {
		myContent = content;
		if (content != null) addChild(content);
		pseudoZ = 0;
	}

	protected void doDispose() {
		if (myScript != null && myScript.isRunning()) myScript.cancel();
		myScript = null;
	}

	public DisplayObject getContent() {
		return myContent;
	}

	public DisplayObjectContainer getContainer() {
		return (DisplayObjectContainer) myContent;
	}

	public void runScript(Script script) {
		if (myScript != null && myScript.isRunning()) myScript.cancel();
		myScript = script;
		script.setPlay(myIsPlay);
		script.start();
	}

	public void tick(float deltaMs) {
		if (myScript != null) myScript.tick(deltaMs);
	}

	public void setPlay(boolean value) {
		myIsPlay = value;
		if (myScript != null) myScript.setPlay(value);
	}

	public float getX() {
		return myWorldX;
	}

	public void setX(float value) {
		myWorldX = value;
		updatePosition();
	}

	public float getScreenX() {
		return super.getX();
	}

	public void setScreenX(float value) {
		myWorldX = projector != null && projector.isXProjectionEnabled() ? value / projector.getZScale(pseudoZ) : value;
		updatePosition();
	}

	public void setScreenY(float value) {
		super.setY(value);
	}

	public void setDobX(float value) {
		super.setX(value);
	}

	public void setDobY(float value) {
		super.setY(value);
	}

	public float getZ() {
		return pseudoZ;
	}

	public void setZ(float value) {
		pseudoZ = value;
		updatePosition();
		if (myIsZOrderUpdateEnabled) updateZOrder();
	}

	private void updatePosition() {
		if (projector == null) {
			super.setX(myWorldX);
			return;
		}
		super.setX(projector.getScreenX(myWorldX, pseudoZ));
		super.setY(projector.getScreenY(pseudoZ));
	}

	public float getScale() {
		return myScale;
	}

	public void setScale(float value) {
		myScale = value;
		updateScale();
	}

	public int getDirection() {
		return myDirection;
	}

	public void setDirection(int value) {
		myDirection = value;
		updateScale();
	}

	public float getDirectionSign() {
		return RsDirection.getSign(myDirection);
	}

	private void updateScale() {
		setScaleX(myDirection == RsDirection.LEFT ? -myScale : myScale);
		setScaleY(myScale);
	}

	public void setZOrderUpdateEnabled(boolean value) {
		myIsZOrderUpdateEnabled = value;
		if (value) updateZOrder();
	}

	/**
	 * Moves the actor just below the first sibling that is nearer (smaller pseudoZ).
	 */
	public void updateZOrder() {
		DisplayObjectContainer p = parent;
		if (p == null) return;
		int index = p.children.size() - 1;
		for (int i = 0, j = 0; i < p.children.size(); i++) {
			DisplayObject c = p.children.get(i);
			if (c == this) continue;
			if (c.pseudoZ < pseudoZ) {
				index = j;
				break;
			}
			j++;
		}
		p.setChildIndex(this, index);
	}
}
