package rs.lib.texture;

import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Texture;

/**
 * A texture cut into a 3 by 3 grid around the stretchable centre rectangle; textures run row by
 * row from the top left.
 */
public class Scale9Textures {
	public Texture[] textures = new Texture[9];

	public Scale9Textures(Texture texture, Rectangle center) {
		Rectangle f = texture.frame;
		float[] xs = new float[] { 0, center.x, center.x + center.width, f.width };
		float[] ys = new float[] { 0, center.y, center.y + center.height, f.height };
		for (int i = 0; i < 9; i++) {
			int col = i % 3, row = i / 3;
			Rectangle r = new Rectangle(f.x + xs[col], f.y + ys[row], Math.max(0, xs[col + 1] - xs[col]), Math.max(0, ys[row + 1] - ys[row]));
			textures[i] = new Texture(texture.getBaseTexture(), r);
		}
	}
}
