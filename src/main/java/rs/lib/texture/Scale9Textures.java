package rs.lib.texture;

import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Texture;

/**
 * A texture cut into a 3 by 3 grid around the stretchable centre rectangle; textures run row by
 * row from the top left.
 */
public class Scale9Textures {
	public Texture[] textures;

	public Scale9Textures(Texture texture, Rectangle center) {
		Rectangle f = texture.frame;
		textures = cut(texture, new float[] { 0, center.x, center.x + center.width, f.width },
				new float[] { 0, center.y, center.y + center.height, f.height });
	}

	/**
	 * The parts between the cuts (offsets in the frame), row by row.
	 */
	static Texture[] cut(Texture texture, float[] xs, float[] ys) {
		Rectangle f = texture.frame;
		int cols = xs.length - 1;
		Texture[] out = new Texture[cols * (ys.length - 1)];
		for (int i = 0; i < out.length; i++) {
			int col = i % cols, row = i / cols;
			Rectangle r = new Rectangle(f.x + xs[col], f.y + ys[row], Math.max(0, xs[col + 1] - xs[col]), Math.max(0, ys[row + 1] - ys[row]));
			out[i] = new Texture(texture.getBaseTexture(), r);
		}
		return out;
	}
}
