package rs.lib.controls;

import rs.lib.display.RsBox;
import rs.lib.pixi.Rectangle;

/**
 * A box with paddings, focus and a pressed state. It initializes (doInit) and is styled by the
 * stage's theme when it first joins a stage, unless init() ran before. Touches hit at least
 * minTouchWidth by minTouchHeight around its centre.
 */
public class RsControl extends RsBox {
	public float paddingLeft = 0;
	public float paddingRight = 0;
	public float paddingTop = 0;
	public float paddingBottom = 0;
	public float minTouchWidth = 0;
	public float minTouchHeight = 0;
	protected boolean myIsFocused = false;
	protected boolean myIsPressed = false;
	private boolean myIsFocusable = false;
	private boolean myIsInited = false;
	private boolean myIsThemed = false;

	public RsControl() {
		myIsInvalid = true;
	}

	public void init() {
		if (myIsInited) return;
		myIsInited = true;
		doInit();
	}

	protected void doInit() {
	}

	protected void doStageAdded() {
		init();
		if (!myIsThemed) {
			myIsThemed = true;
			RsTheme theme = stage.getUiManager().theme;
			if (theme != null) theme.apply(this);
		}
		super.doStageAdded();
	}

	public void setPaddingLeft(float value) {
		paddingLeft = value;
		invalidate();
	}

	public void setPaddingRight(float value) {
		paddingRight = value;
		invalidate();
	}

	public void setPaddingTop(float value) {
		paddingTop = value;
		invalidate();
	}

	public void setPaddingBottom(float value) {
		paddingBottom = value;
		invalidate();
	}

	/**
	 * The remote's up and down keys move focus between focusable controls (Stage.dispatchKey).
	 */
	public void setFocusable(boolean value) {
		myIsFocusable = value;
	}

	public boolean isFocusable() {
		return myIsFocusable;
	}

	public void setFocused(boolean value) {
		if (myIsFocused == value) return;
		myIsFocused = value;
		if (stage != null) stage.afterControlFocused(this, value);
		invalidate();
	}

	public boolean isPressed() {
		return myIsPressed;
	}

	protected void setPressed(boolean value) {
		if (myIsPressed == value) return;
		myIsPressed = value;
		invalidate();
	}

	public boolean hitTestLocal(float x, float y) {
		if (hitArea != null) return hitArea.contains(x, y);
		float w = Math.max(myWidth, minTouchWidth), h = Math.max(myHeight, minTouchHeight);
		return new Rectangle((myWidth - w) / 2, (myHeight - h) / 2, w, h).contains(x, y);
	}
}
