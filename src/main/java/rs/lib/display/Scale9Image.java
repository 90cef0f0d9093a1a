package rs.lib.display;

import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Texture;
import rs.lib.texture.Scale9Textures;

/**
 * Sprites in a grid, row by row, whose centre row and column stretch to fill the size set.
 */
public class Scale9Image extends DisplayObjectContainer {
	private Sprite[] myParts;
	private int myCols;

	public Scale9Image(Scale9Textures textures) {
		this(textures.textures, 3);
	}

	/**
	 * cols is 3, or 1 for a single column.
	 */
	Scale9Image(Texture[] textures, int cols) {
		myCols = cols;
		myParts = new Sprite[textures.length];
		for (int i = 0; i < textures.length; i++) {
			myParts[i] = new Sprite(textures[i]);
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
		float[] ws = sizes(getExplicitWidth(), myCols, true), hs = sizes(getExplicitHeight(), myParts.length / myCols, false);
		for (int i = 0; i < myParts.length; i++) {
			int col = i % myCols, row = i / myCols;
			Sprite s = myParts[i];
			s.setX(col == 0 ? 0 : col == 1 ? ws[0] : ws[0] + ws[1]);
			s.setY(row == 0 ? 0 : row == 1 ? hs[0] : hs[0] + hs[1]);
			s.setSize(ws[col], hs[row]);
		}
	}

	/**
	 * Widths of the columns or heights of the rows: their textures' sizes, the middle one of three
	 * (or a single one) taking what the total leaves.
	 */
	private float[] sizes(float total, int n, boolean columns) {
		float[] s = new float[n];
		for (int i = 0; i < n; i++) {
			Texture t = myParts[columns ? i : i * myCols].getTexture();
			s[i] = columns ? t.getWidth() : t.getHeight();
		}
		if (!Float.isNaN(total)) {
			if (n == 1) s[0] = total;
			else s[1] = Math.max(0, total - s[0] - s[2]);
		}
		return s;
	}
}
