package rs.lib.display;

import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Sprite;
import rs.lib.texture.Scale3Textures;

/**
 * Three sprites whose middle one stretches to fill the width (or height) set.
 */
public class Scale3Image extends DisplayObjectContainer {
	private Scale3Textures myTextures;
	private Sprite[] myParts = new Sprite[3];

	public Scale3Image(Scale3Textures textures) {
		myTextures = textures;
		for (int i = 0; i < 3; i++) {
			myParts[i] = new Sprite(textures.textures[i]);
			addChild(myParts[i]);
		}
		layout();
	}

	public void setWidth(float value) {
		super.setWidth(value);
		layout();
	}

	public void setHeight(float value) {
		super.setHeight(value);
		layout();
	}

	private void layout() {
		boolean h = myTextures.direction == Scale3Textures.DIRECTION_HORIZONTAL;
		float first = h ? myParts[0].getTexture().getWidth() : myParts[0].getTexture().getHeight();
		float last = h ? myParts[2].getTexture().getWidth() : myParts[2].getTexture().getHeight();
		float length = h ? getExplicitWidth() : getExplicitHeight();
		float across = h ? getExplicitHeight() : getExplicitWidth();
		if (Float.isNaN(length)) length = first + last + (h ? myParts[1].getTexture().getWidth() : myParts[1].getTexture().getHeight());
		float[] sizes = new float[] { first, Math.max(0, length - first - last), last };
		float pos = 0;
		for (int i = 0; i < 3; i++) {
			Sprite s = myParts[i];
			if (h) {
				s.setX(pos);
				s.setSize(sizes[i], Float.isNaN(across) ? s.getTexture().getHeight() : across);
			}
			else {
				s.setY(pos);
				s.setSize(Float.isNaN(across) ? s.getTexture().getWidth() : across, sizes[i]);
			}
			pos += sizes[i];
		}
	}
}
