package rs.lib.display;

import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Sprite;
import rs.lib.texture.Scale9Textures;

/**
 * Nine sprites whose centre row and column stretch to fill the size set.
 */
public class Scale9Image extends DisplayObjectContainer {
	private Sprite[] myParts = new Sprite[9];

	public Scale9Image(Scale9Textures textures) {
		for (int i = 0; i < 9; i++) {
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
		float[] ws = sizes(getExplicitWidth(), myParts[0].getTexture().getWidth(), myParts[1].getTexture().getWidth(), myParts[2].getTexture().getWidth());
		float[] hs = sizes(getExplicitHeight(), myParts[0].getTexture().getHeight(), myParts[3].getTexture().getHeight(), myParts[6].getTexture().getHeight());
		for (int i = 0; i < 9; i++) {
			int col = i % 3, row = i / 3;
			Sprite s = myParts[i];
			s.setX(col == 0 ? 0 : col == 1 ? ws[0] : ws[0] + ws[1]);
			s.setY(row == 0 ? 0 : row == 1 ? hs[0] : hs[0] + hs[1]);
			s.setSize(ws[col], hs[row]);
		}
	}

	private static float[] sizes(float total, float first, float middle, float last) {
		if (Float.isNaN(total)) total = first + middle + last;
		return new float[] { first, Math.max(0, total - first - last), last };
	}
}
