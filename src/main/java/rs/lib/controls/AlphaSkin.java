/*
 * Keeps one child image in step with a pressed flag: each setter stores its value and calls
 * update(), which copies the current state's alpha and colour onto the image, so a change shows at
 * once.
 */
package rs.lib.controls;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Quad;

/**
 * A skin image (a plain quad by default) shown with one colour and alpha normally and another
 * while pressed.
 */
public class AlphaSkin extends DisplayObjectContainer {
	private DisplayObject myImage;
	private float myDefaultAlpha = 1;
	private float myPressedAlpha = 1;
	private int myDefaultColor = 0xffffff;
	private int myPressedColor = 0xffffff;
	private boolean myIsPressed = false;

	public AlphaSkin() {
		this(new Quad());
	}

	public AlphaSkin(DisplayObject image) {
		myImage = image;
		addChild(image);
		// Applies the default state right away: unpressed, white, alpha 1 unless changed later.
		update();
	}

	public void setDefaultAlpha(float value) {
		myDefaultAlpha = value;
		update();
	}

	public void setPressedAlpha(float value) {
		myPressedAlpha = value;
		update();
	}

	public void setDefaultColor(int value) {
		myDefaultColor = value;
		update();
	}

	public void setPressedColor(int value) {
		myPressedColor = value;
		update();
	}

	public void setPressed(boolean value) {
		myIsPressed = value;
		update();
	}

	/**
	 * The image follows the skin's width, so the skin fills whatever width it is given; setHeight
	 * does the same for height.
	 */
	public void setWidth(float value) {
		super.setWidth(value);
		myImage.setWidth(value);
	}

	public void setHeight(float value) {
		super.setHeight(value);
		myImage.setHeight(value);
	}

	private void update() {
		myImage.setAlpha(myIsPressed ? myPressedAlpha : myDefaultAlpha);
		myImage.setColor(myIsPressed ? myPressedColor : myDefaultColor);
	}
}
