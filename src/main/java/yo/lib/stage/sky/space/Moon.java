package yo.lib.stage.sky.space;

import rs.lib.display.RsBox;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Sprite;
import rs.lib.texture.TextureAtlas;

/**
 * The moon, centred on the origin: its disc with the dark side slid over it by the phase, clipped
 * to the disc.
 */
public class Moon extends DisplayObjectContainer {
	public TextureAtlas atlas;
	private RsBox myBody;
	private Sprite myShadow;
	private float myDiameter;

	public void init() {
		Sprite disc = atlas.createImage("moon");
		myDiameter = disc.getWidth();
		myShadow = atlas.createImage("moon_shadow");
		myBody = new RsBox();
		myBody.setSize(myDiameter, myDiameter);
		myBody.setClipRect(new Rectangle(0, 0, myDiameter, myDiameter));
		myBody.setPivotX(myDiameter / 2);
		myBody.setPivotY(myDiameter / 2);
		myBody.addChild(disc);
		myBody.addChild(myShadow);
		addChild(myBody);
	}

	public void setDarkSideColor(int value) {
		myShadow.setColor(value);
	}

	/**
	 * 0 new, 0.5 full: the dark side leaves to the left while waxing and comes back from the right
	 * while waning.
	 */
	public void setPhase(float value) {
		myShadow.setX(myDiameter * (value < 0.5f ? -2 * value : 2 * (1 - value)));
	}

	public DisplayObject getBody() {
		return myBody;
	}
}
