/*
 * Names the sub-rectangle of a base texture to draw and reports that sub-rectangle's size.
 */
package rs.lib.pixi;

/**
 * A rectangle of a base texture.
 */
public class Texture {
	private BaseTexture myBaseTexture;
	public Rectangle frame;

	public Texture(BaseTexture baseTexture) {
		// Without a frame the texture spans the whole base texture.
		this(baseTexture, new Rectangle(0, 0, baseTexture.getWidth(), baseTexture.getHeight()));
	}

	public Texture(BaseTexture baseTexture, Rectangle frame) {
		myBaseTexture = baseTexture;
		this.frame = frame;
	}

	public BaseTexture getBaseTexture() {
		return myBaseTexture;
	}

	public float getWidth() {
		return frame.width;
	}

	public float getHeight() {
		return frame.height;
	}

	/**
	 * Disposes the base texture itself, which textures cut from it with the same base also point
	 * to.
	 */
	public void dispose() {
		myBaseTexture.dispose();
	}
}
