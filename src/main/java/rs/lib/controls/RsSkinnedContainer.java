package rs.lib.controls;

import rs.lib.pixi.DisplayObject;

/**
 * A control with a skin behind its content, sized to the control. While focused it shows the
 * focused skin when it has one.
 */
public class RsSkinnedContainer extends RsControl {
	private DisplayObject myDefaultSkin;
	private DisplayObject myFocusedSkin;
	private DisplayObject mySkin;

	public void setDefaultSkin(DisplayObject value) {
		myDefaultSkin = value;
		invalidate();
	}

	public void setFocusedSkin(DisplayObject value) {
		myFocusedSkin = value;
		invalidate();
	}

	protected void doLayout() {
		DisplayObject skin = myIsFocused && myFocusedSkin != null ? myFocusedSkin : myDefaultSkin;
		if (mySkin != skin) {
			if (mySkin != null) removeChild(mySkin);
			mySkin = skin;
			if (skin != null) addChildAt(skin, 0);
		}
		if (skin == null) return;
		skin.setSize(myWidth, myHeight);
		if (skin instanceof AlphaSkin) ((AlphaSkin) skin).setPressed(myIsPressed);
	}
}
