/*
 * Builds the sun from the sky atlas once atlas is set and init is called; the crown goes in first,
 * so it draws behind the body.
 */
package yo.lib.stage.sky.space;

import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Sprite;
import rs.lib.texture.TextureAtlas;

/**
 * The sun: a crown behind the body, both centred on the origin.
 */
public class Sun extends DisplayObjectContainer {
	public TextureAtlas atlas;
	public float bodyDiameter = 1;
	private Sprite myBody;
	private Sprite myCrown;

	public void init() {
		myCrown = center(atlas.createImage("sun_crown"));
		addChild(myCrown);
		myBody = center(atlas.createImage("sun"));
		addChild(myBody);
		// Stays 1 until init reads the body image's width.
		bodyDiameter = myBody.getWidth();
	}

	static Sprite center(Sprite s) {
		s.setPivotX(s.getWidth() / 2);
		s.setPivotY(s.getHeight() / 2);
		return s;
	}

	public Sprite getBody() {
		return myBody;
	}

	public Sprite getCrown() {
		return myCrown;
	}
}
