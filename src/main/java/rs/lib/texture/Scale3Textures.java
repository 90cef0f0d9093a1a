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

	public Texture[] textures;
	public int direction;

	public Scale3Textures(Texture texture, float firstRegionSize, float secondRegionSize) {
		this(texture, firstRegionSize, secondRegionSize, DIRECTION_HORIZONTAL);
	}

	public Scale3Textures(Texture texture, float firstRegionSize, float secondRegionSize, int direction) {
		this.direction = direction;
		Rectangle f = texture.frame;
		boolean h = direction == DIRECTION_HORIZONTAL;
		float[] cuts = new float[] { 0, firstRegionSize, firstRegionSize + secondRegionSize, h ? f.width : f.height };
		float[] whole = new float[] { 0, h ? f.height : f.width };
		textures = Scale9Textures.cut(texture, h ? cuts : whole, h ? whole : cuts);
	}
}
