package rs.lib.display;

import rs.lib.texture.Scale3Textures;

/**
 * Three sprites whose middle one stretches to fill the width (or height) set.
 */
public class Scale3Image extends Scale9Image {
	public Scale3Image(Scale3Textures textures) {
		super(textures.textures, textures.direction == Scale3Textures.DIRECTION_HORIZONTAL ? 3 : 1);
	}
}
