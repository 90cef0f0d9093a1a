package rs.lib.texture;

import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Texture;

/**
 * A texture cut into three along its direction: a fixed first part of firstRegionSize, a
 * stretchable middle of secondRegionSize and a fixed rest.
 */
public class Scale3Textures {
	public static final int DIRECTION_HORIZONTAL = 0;
	public static final int DIRECTION_VERTICAL = 1;

	public Texture[] textures = new Texture[3];
	public int direction;

	public Scale3Textures(Texture texture, float firstRegionSize, float secondRegionSize) {
		this(texture, firstRegionSize, secondRegionSize, DIRECTION_HORIZONTAL);
	}

	public Scale3Textures(Texture texture, float firstRegionSize, float secondRegionSize, int direction) {
		this.direction = direction;
		Rectangle f = texture.frame;
		float[] cuts = new float[] { 0, firstRegionSize, firstRegionSize + secondRegionSize, direction == DIRECTION_HORIZONTAL ? f.width : f.height };
		for (int i = 0; i < 3; i++) {
			float size = Math.max(0, cuts[i + 1] - cuts[i]);
			Rectangle r = direction == DIRECTION_HORIZONTAL ? new Rectangle(f.x + cuts[i], f.y, size, f.height) : new Rectangle(f.x, f.y + cuts[i], f.width, size);
			textures[i] = new Texture(texture.getBaseTexture(), r);
		}
	}
}
